// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import java.util.List;
import java.util.Optional;

/** A small table of real species. */
public final class PixelmonSpecies {
    private static final List<Species> SPECIES = List.of(new Species("Bulbasaur", 1), new Species("Pikachu", 25),
            new Species("Zubat", 41), new Species("Gengar", 94), new Species("Eevee", 133));

    /** By name, in any case, or by dex number. */
    public static Optional<Species> fromNameOrDex(String nameOrDex) {
        return SPECIES.stream().filter(s -> s.getName().equalsIgnoreCase(nameOrDex)
                || Integer.toString(s.getDex()).equals(nameOrDex)).findFirst();
    }
}
