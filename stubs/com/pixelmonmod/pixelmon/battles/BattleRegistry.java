// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.battles;

import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;

/** The battles going on. */
public final class BattleRegistry {
    private static final List<BattleController> BATTLES = new CopyOnWriteArrayList<>();

    public static BattleController startBattle(BattleRuleSet rules, BattleParticipant... participants) {
        BattleController battle = new BattleController(rules, List.of(participants));
        BATTLES.add(battle);
        return battle;
    }

    public static void deRegisterBattle(BattleController battle) {
        BATTLES.remove(battle);
    }

    public static BattleController getBattle(Entity entity) {
        return BATTLES.stream().filter(b -> b.participants().stream().anyMatch(p -> p.entity == entity)).findFirst().orElse(null);
    }

    public static boolean inBattle(Entity entity) {
        return getBattle(entity) != null;
    }
}
