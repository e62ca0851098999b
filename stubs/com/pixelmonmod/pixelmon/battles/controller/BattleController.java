// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.controller;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.battles.BattleEndEvent;
import com.pixelmonmod.pixelmon.api.events.npc.NPCEvent;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public class BattleController {
    public final BattleRuleSet rules;
    private final List<BattleParticipant> participants;

    public BattleController(BattleRuleSet rules, List<BattleParticipant> participants) {
        this.rules = rules;
        this.participants = participants;
    }

    public List<BattleParticipant> participants() {
        return participants;
    }

    /** Ends the battle: BattleEndEvent, and NPCEvent.EndBattle for each NPC and player in it. */
    public void end() {
        BattleRegistry.deRegisterBattle(this);
        List<Player> players = participants.stream().filter(p -> p instanceof PlayerParticipant)
                .map(p -> (Player) ((PlayerParticipant) p).player).toList();
        Pixelmon.EVENT_BUS.post(new BattleEndEvent(players));
        for (BattleParticipant participant : participants) {
            if (participant.entity instanceof NPC npc) {
                players.forEach(player -> Pixelmon.EVENT_BUS.post(new NPCEvent.EndBattle(npc, player)));
            }
        }
    }
}
