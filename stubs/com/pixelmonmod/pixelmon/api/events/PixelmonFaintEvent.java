// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class PixelmonFaintEvent {
    /** Posted after a Pokémon fainted. */
    public static class Post extends Event {
        private final ServerPlayer player;

        /** The owner, or null for a wild Pokémon. */
        public Post(ServerPlayer player) {
            this.player = player;
        }

        public ServerPlayer getPlayer() {
            return player;
        }
    }
}
