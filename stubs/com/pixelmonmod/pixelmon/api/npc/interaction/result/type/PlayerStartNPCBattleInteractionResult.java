// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.npc.interaction.result.type;

import com.pixelmonmod.pixelmon.api.context.ContextKeys;
import com.pixelmonmod.pixelmon.api.context.StoredContext;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult;
import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;

/** Starts the NPC's battle with the context's player, under the rules the NPC was built with. */
public class PlayerStartNPCBattleInteractionResult implements InteractionResult {
    private final BattleRuleSet rules;

    public PlayerStartNPCBattleInteractionResult(BattleRuleSet rules) {
        this.rules = rules;
    }

    @Override
    public void handle(StoredContext context) {
        ((NPC) context.get(ContextKeys.NPC)).battle(context.getPlayer(), rules);
    }
}
