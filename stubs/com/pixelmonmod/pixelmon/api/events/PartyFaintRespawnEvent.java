// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public final class PartyFaintRespawnEvent {
    /** Posted before Pixelmon's blackout for a trainer whose party has fainted; cancelling stops it. */
    public static class Pre extends Event implements ICancellableEvent {
        private final ServerPlayer player;

        public Pre(ServerPlayer player) {
            this.player = player;
        }

        public ServerPlayer getPlayer() {
            return player;
        }
    }
}
