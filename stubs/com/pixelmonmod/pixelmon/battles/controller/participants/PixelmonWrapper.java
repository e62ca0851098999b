// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

/** A Pokémon as it takes part in a battle. */
public class PixelmonWrapper {
    private final Pokemon pokemon;

    public PixelmonWrapper(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public boolean isFainted() {
        return pokemon.isFainted();
    }
}
