// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.context;

public final class ContextKeys {
    public static final String NPC = "npc";
}
