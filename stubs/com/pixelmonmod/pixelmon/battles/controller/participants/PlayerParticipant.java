// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import net.minecraft.server.level.ServerPlayer;

public class PlayerParticipant extends BattleParticipant {
    public final ServerPlayer player;

    public PlayerParticipant(ServerPlayer player) {
        super(player, StorageProxy.getPartyNow(player));
        this.player = player;
    }
}
