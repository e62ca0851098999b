// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.pokemon.species.aggression;

public enum Aggression {
    PASSIVE, AGGRESSIVE
}
