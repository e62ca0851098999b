// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.comm.packetHandlers.battles;

import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;

import java.util.UUID;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent by the client when its trainer presses Run. */
public class FleePacket {
    private UUID fleeingPokemonUUID;

    public FleePacket(UUID fleeingPokemonUUID) {
        this.fleeingPokemonUUID = fleeingPokemonUUID;
    }

    /** The trainer flees: their battle ends. */
    public void handlePacket(IPayloadContext context) {
        BattleController battle = BattleRegistry.getBattle(context.player());
        if (battle != null) {
            battle.end();
        }
    }
}
