/*
 * Tests NPC trainers that approach nearby players and start battles on their own. trainer() adds
 * an NPC holding one Eevee and an interaction that starts a battle with OWN_RULES; player() logs
 * in a trainer holding a Pikachu at a chosen z. Steps of 10 ticks match the default check interval
 * of 10. A trainer in range walks towards and looks at the player, and challenges them only within
 * a shorter radius. After a battle with a player it leaves that player alone for a cooldown.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.npc.interaction.Interaction;
import com.pixelmonmod.pixelmon.api.npc.interaction.condition.InteractionCondition;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.type.PlayerStartNPCBattleInteractionResult;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

import org.junit.jupiter.api.Test;

class TrainerAggressionHandlerTest extends HostTest {
    /**
     * A single shared instance, so assertSame can prove that the battle used the interaction's own
     * rules.
     */
    private static final BattleRuleSet OWN_RULES = new BattleRuleSet("single");

    private NPC trainer(String name, InteractionCondition conditions) {
        NPC npc = new NPC(server.level, name);
        npc.getParty().getAll()[0] = new Pokemon("Eevee", 30);
        npc.getInteractions().add(new Interaction(conditions, List.of(new PlayerStartNPCBattleInteractionResult(OWN_RULES))));
        server.level.addFreshEntity(npc);
        return npc;
    }

    private ServerPlayer player(String name, double z) {
        ServerPlayer player = login(name, new Pokemon("Pikachu", 30));
        player.setPos(0, 0, z);
        return player;
    }

    @Test
    void trainerWalksOverChallengesAndLeavesThePlayerAloneAfterTheirBattle() {
        NPC joey = trainer("Youngster Joey", null);
        ServerPlayer red = player("Red", 10);
        tick(10);
        // At z = 10 the NPC sets a walk target on Red with speed 0.6 and closeness 2, plus a look
        // target, but is still too far to challenge.
        assertEquals(new WalkTarget(new EntityTracker(red, false), 0.6f, 2), joey.getBrain().memories.get(MemoryModuleType.WALK_TARGET));
        assertEquals(new EntityTracker(red, true), joey.getBrain().memories.get(MemoryModuleType.LOOK_TARGET));
        assertSame(red, joey.getLookControl().lookAt);
        assertEquals(List.of(), chat(red), "beyond challengeRadius");

        red.setPos(0, 0, 5);
        tick(10);
        // At z = 5 the NPC challenges Red, and a battle starts with both of them in it.
        assertEquals(List.of("Youngster Joey has spotted you and wants to battle!"), chat(red));
        BattleController battle = BattleRegistry.getBattle(red);
        assertSame(OWN_RULES, battle.rules);
        assertTrue(BattleRegistry.inBattle(joey));

        battle.end();
        // The cooldown is stored in the NPC's persistent data under Red's UUID: the 20 ticks run
        // so far plus 300 × 20, which is 6020.
        assertEquals(20 + 300 * 20, joey.getPersistentData().getCompound("pixelgoyourteamdieyoudie:trainer_cooldowns").getLong(red.getStringUUID()));
        tick(200);
        assertFalse(BattleRegistry.inBattle(red));
        // 200 more ticks bring no new battle and no second message, because the cooldown is still
        // running.
        assertEquals(1, chat(red).size());
    }

    @Test
    void playersOutOfSightOrSkippedAreLeftAlone() {
        PixelGoConfig.TRAINER_VIEW_ANGLE.set(120.0);
        NPC joey = trainer("Youngster Joey", null);
        // Far is out of range at z = 17, Behind is outside the 120° view, and Walled is behind a
        // solid block; the other three are skipped for creative mode, spectator mode and a wiped
        // party.
        List<ServerPlayer> skipped = List.of(player("Far", 17), player("Behind", -3), player("Walled", 6),
                player("Creative", 2), player("Spectator", 3), player("Wiped", 4));
        skipped.get(2).setPos(2, 0, 5);
        server.level.solidBlocks.add(List.of(1, 1, 2));
        skipped.get(3).creative = true;
        skipped.get(4).spectator = true;
        StorageProxy.getPartyNow(skipped.get(5)).getAll()[0].setHealth(0);
        // The NPC's own party is fainted too, to show below that this does not stop a challenge.
        joey.getParty().getAll()[0].setHealth(0);
        tick(10);
        assertNull(joey.getBrain().memories.get(MemoryModuleType.WALK_TARGET));
        assertTrue(skipped.stream().allMatch(p -> p.chat.isEmpty()));

        PixelGoConfig.TRAINER_REQUIRE_LINE_OF_SIGHT.set(false);
        tick(10);
        // Without line of sight only Walled becomes eligible, and the NPC challenges even with its
        // party fainted.
        assertEquals(1, skipped.get(2).chat.size(), "a fainted NPC party still fights");
    }

    @Test
    void excludedConditionedImmovableAndInteractionlessTrainers() {
        // The padded, lowercase entry still excludes "Nurse Joy".
        PixelGoConfig.TRAINER_EXCLUDED_NAMES.set(List.of(" nurse joy "));
        trainer("Nurse Joy", null);
        // A condition that always fails and the immovable flag are both ignored by default, so
        // this NPC still challenges.
        trainer("Gym Leader", context -> false).immovable = true;
        // An NPC with a party but no battle interaction is passed over for now.
        NPC plain = new NPC(server.level, "Hiker");
        plain.getParty().getAll()[0] = new Pokemon("Zubat", 30);
        server.level.addFreshEntity(plain);
        ServerPlayer red = player("Red", 3);
        tick(10);
        assertEquals(List.of("Gym Leader has spotted you and wants to battle!"), chat(red));
        assertEquals(OWN_RULES, BattleRegistry.getBattle(red).rules);
        BattleRegistry.getBattle(red).end();
        // Removes every NPC except the Hiker, so the next challenge can only come from the Hiker.
        server.level.entities.removeIf(e -> e instanceof NPC npc && npc != plain);

        PixelGoConfig.TRAINER_WITHOUT_BATTLE_INTERACTION.set(true);
        tick(10);
        // Once NPCs without a battle interaction are allowed, the Hiker challenges using
        // BattleRuleSet.getAG(null) as the rules.
        assertEquals(BattleRuleSet.getAG(null), BattleRegistry.getBattle(red).rules);
    }

    @Test
    void respectedConditionsKeepTheTrainerPassive() {
        PixelGoConfig.TRAINER_RESPECT_CONDITIONS.set(true);
        NPC gym = trainer("Gym Leader", context -> false);
        gym.immovable = true;
        ServerPlayer red = player("Red", 3);
        tick(10);
        // When conditions are respected, the failing condition keeps the NPC from challenging.
        assertEquals(List.of(), chat(red));

        PixelGoConfig.TRAINER_RESPECT_CONDITIONS.set(false);
        tick(10);
        // Conditions ignored again: the immovable NPC sets no walk target but still looks at Red
        // and challenges.
        assertNull(gym.getBrain().memories.get(MemoryModuleType.WALK_TARGET));
        assertSame(red, gym.getLookControl().lookAt);
        assertEquals(1, chat(red).size());
    }
}
