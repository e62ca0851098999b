// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.events.battles;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class BattleEndEvent extends Event {
    private final List<Player> players;

    public BattleEndEvent(List<Player> players) {
        this.players = players;
    }

    public List<Player> getPlayers() {
        return players;
    }
}
