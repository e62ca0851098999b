// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.pokemon.species;

public class Species {
    private final String name;
    private final int dex;

    public Species(String name, int dex) {
        this.name = name;
        this.dex = dex;
    }

    public String getName() {
        return name;
    }

    public int getDex() {
        return dex;
    }
}
