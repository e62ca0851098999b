// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.context;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/** What an NPC interaction runs with: the NPC and the player, among others. */
public class StoredContext {
    private final Map<String, Object> values = new HashMap<>();
    private ServerPlayer player;

    public static StoredContext of(String key, Object value) {
        StoredContext context = new StoredContext();
        context.values.put(key, value);
        return context;
    }

    public StoredContext withPlayer(ServerPlayer player) {
        this.player = player;
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
