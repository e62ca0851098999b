// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles.api.rules;

import net.minecraft.core.RegistryAccess;

public record BattleRuleSet(String name) {
    /** The default rules. */
    public static BattleRuleSet getAG(RegistryAccess registries) {
        return new BattleRuleSet("AG");
    }
}
