// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class StorageProxy {
    private static final Map<UUID, PlayerPartyStorage> PARTIES = new ConcurrentHashMap<>();

    public static PlayerPartyStorage getPartyNow(ServerPlayer player) {
        // Here a party starts empty on first request and lives only in memory, where Pixelmon
        // loads saved parties.
        return PARTIES.computeIfAbsent(player.getUUID(), id -> new PlayerPartyStorage());
    }
}
