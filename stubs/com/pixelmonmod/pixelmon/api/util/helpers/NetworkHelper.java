// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.util.helpers;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkHelper {
    public static void sendPacket(ServerPlayer player, Object packet) {
        // This only records the packet on the player; nothing is sent.
        player.packets.add(packet);
    }
}
