// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.entities.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.aggression.Aggression;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A Pokémon out in the world. */
public class PixelmonEntity extends Mob {
    private final Pokemon pokemon;
    private Aggression aggression = Aggression.PASSIVE;
    public boolean boss;
    public Player owner;

    public PixelmonEntity(Level level, Pokemon pokemon) {
        super(level, pokemon.getSpecies().getName());
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public boolean isBossPokemon() {
        return boss;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    public Aggression getAggression() {
        return aggression;
    }

    public void setAggression(Aggression aggression) {
        this.aggression = aggression;
    }

    /** Pixelmon rebuilds its goals from the aggression here; the stand-in has no goals to rebuild. */
    public void resetAI() {
    }
}
