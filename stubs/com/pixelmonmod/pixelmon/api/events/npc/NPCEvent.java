// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.events.npc;

import com.pixelmonmod.pixelmon.entities.npcs.NPC;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public final class NPCEvent {
    /** Posted when a battle between an NPC and a player has ended. */
    public static class EndBattle extends Event {
        private final NPC npc;
        private final Player player;

        public EndBattle(NPC npc, Player player) {
            this.npc = npc;
            this.player = player;
        }

        public NPC getNPC() {
            return npc;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
