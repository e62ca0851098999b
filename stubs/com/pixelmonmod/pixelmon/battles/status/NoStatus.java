// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.status;

/** The status of a Pokémon with no status condition. */
public final class NoStatus {
    public static final NoStatus noStatus = new NoStatus();
}
