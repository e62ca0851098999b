// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.tasks;

/** Tells the client that its flee failed, so it picks a replacement Pokémon again. */
public class FailedSwitchFleeTask {
}
