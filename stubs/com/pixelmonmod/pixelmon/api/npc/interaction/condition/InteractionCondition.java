// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.npc.interaction.condition;

import com.pixelmonmod.pixelmon.api.context.StoredContext;

public interface InteractionCondition {
    boolean fits(StoredContext context);
}
