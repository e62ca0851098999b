// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.npc.interaction.result;

import com.pixelmonmod.pixelmon.api.context.StoredContext;

public interface InteractionResult {
    default boolean canExecute(StoredContext context) {
        return true;
    }

    void handle(StoredContext context);
}
