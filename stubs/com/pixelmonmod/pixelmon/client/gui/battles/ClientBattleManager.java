// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.client.gui.battles;

import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.comm.packetHandlers.battles.FleePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The client's side of the battle screen. */
public class ClientBattleManager {
    public BattleMode mode = BattleMode.MAIN_MENU;
    /** Packets sent to the server. */
    public final List<Object> sent = new ArrayList<>();

    public BattleMode getMode() {
        return mode;
    }

    /** The Run button: asks the server to let the trainer flee. */
    public void selectRunAction(UUID pokemon) {
        sent.add(new FleePacket(pokemon));
    }
}
