// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public class PartyStorage {
    private final Pokemon[] slots = new Pokemon[6];

    /** The six slots; an empty one is null. */
    public Pokemon[] getAll() {
        return slots;
    }

    public int countAblePokemon() {
        int able = 0;
        for (Pokemon pokemon : slots) {
            if (pokemon != null && !pokemon.isEgg() && !pokemon.isFainted()) {
                able++;
            }
        }
        return able;
    }
}
