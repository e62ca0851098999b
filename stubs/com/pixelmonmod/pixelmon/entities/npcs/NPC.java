// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.entities.npcs;

import com.pixelmonmod.pixelmon.api.npc.interaction.InteractionSet;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class NPC extends Mob {
    private final InteractionSet interactions = new InteractionSet();
    private final PartyStorage party = new PartyStorage();
    private final Brain<NPC> brain = new Brain<>();
    public boolean immovable;

    public NPC(Level level, String name) {
        super(level, name);
    }

    public InteractionSet getInteractions() {
        return interactions;
    }

    public PartyStorage getParty() {
        return party;
    }

    public boolean isImmovable() {
        return immovable;
    }

    public Brain<NPC> getBrain() {
        return brain;
    }

    public void battle(ServerPlayer player, BattleRuleSet rules) {
        BattleRegistry.startBattle(rules, new PlayerParticipant(player), new BattleParticipant(this, party));
    }
}
