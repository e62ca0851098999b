// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.npc.interaction;

import com.pixelmonmod.pixelmon.api.npc.interaction.condition.InteractionCondition;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult;

import java.util.List;

/** What an NPC does when clicked, under its conditions. */
public class Interaction {
    private final InteractionCondition conditions;
    private final List<InteractionResult> results;

    public Interaction(InteractionCondition conditions, List<InteractionResult> results) {
        this.conditions = conditions;
        this.results = results;
    }

    public InteractionCondition getConditions() {
        return conditions;
    }

    public List<InteractionResult> getResults() {
        return results;
    }
}
