// Stand-in for Minecraft.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The player of this client, set by the host when it joins a world. */
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
