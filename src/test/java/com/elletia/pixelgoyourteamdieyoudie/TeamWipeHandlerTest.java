/*
 * Tests the core rule: a logged-in trainer whose party has nothing able to fight dies, unless a
 * held totem revives Pokémon instead. Checks run on a periodic sweep and after faint, battle-end
 * and blackout events. No check kills a trainer during the grace that follows login, a totem save
 * or a respawn. With default settings the trainer survives 99 ticks and dies on the 100th. Most
 * tests set the grace to 0 and the sweep interval to 1 or 1200, so that one tick either sweeps
 * everyone or only runs queued checks.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PartyFaintRespawnEvent;
import com.pixelmonmod.pixelmon.api.events.PixelmonFaintEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.battles.status.NoStatus;
import com.pixelmonmod.pixelmon.comm.EnumUpdateType;

import java.util.Arrays;
import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TeamWipeHandlerTest extends HostTest {
    @Test
    void trainerDiesWhenTheWholePartyHasFainted() {
        ServerPlayer red = login("Red", new Pokemon("Pikachu", 35), fainted("Eevee"));
        StorageProxy.getPartyNow(red).getAll()[0].setHealth(0);
        // The faint event queues a check right away, yet the trainer still waits out the login
        // grace.
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(red));
        tick(99);
        assertTrue(red.isAlive(), "grace after login");
        tick(1);
        assertFalse(red.isAlive());
        assertEquals(List.of("Red went down with their whole team"), chat(red));
    }

    @Test
    void heldTotemRevivesTheFirstFaintedPokemonInstead() {
        ServerPlayer red = login("Red", fainted("Pikachu"), fainted("Eevee"));
        Pokemon pikachu = StorageProxy.getPartyNow(red).getAll()[0];
        // A leftover status, used to show that reviving clears it.
        pikachu.status = "poison";
        red.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        tick(100);

        assertTrue(red.isAlive());
        assertEquals(1, pikachu.getHealth());
        // The status is reset, and Status is marked for update so that clients hear of the change.
        assertSame(NoStatus.noStatus, pikachu.status);
        assertTrue(pikachu.dirty.contains(EnumUpdateType.Status));
        // By default only the first fainted Pokémon is revived; the Eevee in slot 1 stays down.
        assertTrue(StorageProxy.getPartyNow(red).getAll()[1].isFainted());
        assertTrue(red.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        // The level records the totem's entity event and sound, as the vanilla totem produces
        // them.
        assertEquals(List.of("entity event 35 of Red", "sound minecraft:item.totem.use"), server.level.effects);
        assertEquals(1, red.stats.get("used:minecraft:totem_of_undying"));
        assertTrue(CriteriaTriggers.USED_TOTEM.triggered.contains(red));
        assertEquals(List.of("Your totem shattered and Pikachu got back up with 1 HP!"), chat(red));

        // A totem save grants a new grace: after fainting again the trainer survives 99 ticks,
        // then dies, because no totem is left.
        pikachu.setHealth(0);
        tick(99);
        assertTrue(red.isAlive(), "grace after the totem");
        tick(1);
        assertFalse(red.isAlive());
    }

    @Test
    void totemRulesHandsWholeTeamAndItsEffects() {
        PixelGoConfig.TOTEM_HEALS_WHOLE_TEAM.set(true);
        PixelGoConfig.TOTEM_HEAL_AMOUNT.set(50);
        ServerPlayer red = login("Red", fainted("Pikachu"), new Pokemon("Zubat", 40), fainted("Eevee"));
        red.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        red.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        // Zubat faints after login, so all three slots are down when the sweep runs.
        StorageProxy.getPartyNow(red).getAll()[1].setHealth(0);
        tick(100);
        // Only one totem is used, from the main hand; the off-hand one is kept.
        assertTrue(red.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertFalse(red.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        assertEquals(List.of(30, 40, 30), Arrays.stream(StorageProxy.getPartyNow(red).getAll()).limit(3).map(Pokemon::getHealth).toList());
        // The message counts three revived Pokémon and quotes 30 HP.
        assertEquals(List.of("Your totem shattered and 3 Pokemon got back up with 30 HP!"), chat(red));

        // Another item as totem, kept, with no effects, stat or message.
        PixelGoConfig.TOTEM_ITEMS.set(List.of("minecraft:stick"));
        // An unconsumed stick is found again at every check, so Blue keeps getting revived and
        // stays alive across the sweeps.
        PixelGoConfig.CONSUME_TOTEM.set(false);
        PixelGoConfig.TOTEM_EFFECT.set(false);
        PixelGoConfig.TOTEM_MESSAGE.set(false);
        PixelGoConfig.GRACE_PERIOD_TICKS.set(0);
        ServerPlayer blue = login("Blue", fainted("Gengar"));
        blue.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK, 1));
        server.level.effects.clear();
        tick(20);
        assertTrue(blue.isAlive());
        assertFalse(blue.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(List.of(), server.level.effects);
        assertEquals(List.of(), chat(blue));
        // No use stat is recorded when the totem effect and message are off.
        assertTrue(blue.stats.isEmpty());
    }

    @Test
    void eggsCountAsIgnoreEggsSaysAndAnEggCannotBeRevived() {
        PixelGoConfig.GRACE_PERIOD_TICKS.set(0);
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1);
        Pokemon egg = new Pokemon("Eevee", 30);
        egg.egg = true;
        ServerPlayer red = login("Red", egg);
        red.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        ServerPlayer blue = login("Blue", egg, fainted("Zubat"));
        // While eggs are ignored, Red's egg-only party counts as empty, and empty parties are
        // spared; Blue's egg does not count as a fighter, so the fainted Zubat is all that counts.
        tick(1);
        assertTrue(red.isAlive(), "a party of eggs is empty");
        assertFalse(blue.isAlive(), "eggs do not save");

        PixelGoConfig.IGNORE_EGGS.set(false);
        // Counting eggs makes Red's party a wipe. The egg cannot be revived, so Red dies and keeps
        // the totem.
        tick(1);
        assertFalse(red.isAlive());
        assertFalse(red.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void switchesGameModesBattlesAndOddPartiesSpareTheTrainer() {
        PixelGoConfig.GRACE_PERIOD_TICKS.set(0);
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1);
        PixelGoConfig.ENABLED.set(false);
        ServerPlayer red = login("Red", fainted("Pikachu"));
        ServerPlayer creative = login("Creative", fainted("Pikachu"));
        creative.creative = true;
        ServerPlayer spectator = login("Spectator", fainted("Pikachu"));
        spectator.spectator = true;
        ServerPlayer fighting = login("Fighting", fainted("Pikachu"));
        BattleController battle = BattleRegistry.startBattle(null, new PlayerParticipant(fighting));
        ServerPlayer lent = login("Lent", fainted("Pikachu"));
        StorageProxy.getPartyNow(lent).temporaryMode = true;
        ServerPlayer empty = login("Empty");
        // With the mod switched off, even an ordinary wiped trainer survives a sweep.
        tick(1);
        assertTrue(red.isAlive());

        PixelGoConfig.ENABLED.set(true);
        tick(1);
        assertFalse(red.isAlive());
        // Creative and spectator players, a trainer in battle, a party in temporary mode and an
        // empty party are all spared.
        assertTrue(creative.isAlive() && spectator.isAlive() && fighting.isAlive() && lent.isAlive() && empty.isAlive());

        PixelGoConfig.AFFECT_CREATIVE.set(true);
        PixelGoConfig.AFFECT_SPECTATORS.set(true);
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1200);
        // With a 1200-tick interval no sweep runs on the next tick, so Fighting's death comes from
        // the check queued when the battle ended.
        battle.end();
        tick(1);
        assertFalse(fighting.isAlive(), "checked when the battle ends");
        assertTrue(creative.isAlive(), "no sweep yet");
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1);
        // Back to an interval of 1, the next sweep catches creative and spectator players, who are
        // now included.
        tick(1);
        assertFalse(creative.isAlive() || spectator.isAlive());
    }

    @Test
    void logoutDropsTheQueuedCheck() {
        PixelGoConfig.GRACE_PERIOD_TICKS.set(0);
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1200);
        ServerPlayer red = login("Red", fainted("Pikachu"));
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(red));
        // Logging out drops the check queued by the faint event, and the 1200-tick interval keeps
        // a sweep from catching Red on the next tick.
        server.logout(red);
        server.login(red);
        tick(1);
        assertTrue(red.isAlive());
        // A new faint event after the new login queues a fresh check, which kills Red.
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(red));
        tick(1);
        assertFalse(red.isAlive());
    }

    @Test
    void respawnGrantsGraceAndHealsThePartyInALaterTask() {
        ServerPlayer red = login("Red", fainted("Pikachu"));
        tick(100);
        assertFalse(red.isAlive());
        server.respawn(red);
        // The respawn event leaves the party alone; healing happens on the following tick.
        assertTrue(StorageProxy.getPartyNow(red).getAll()[0].isFainted(), "not healed inside the event");
        tick(1);
        assertEquals(30, StorageProxy.getPartyNow(red).getAll()[0].getHealth());

        // With respawn healing off the party stays fainted, yet the respawn grace keeps Red alive
        // through 99 ticks.
        PixelGoConfig.HEAL_PARTY_ON_RESPAWN.set(false);
        StorageProxy.getPartyNow(red).getAll()[0].setHealth(0);
        red.setHealth(0);
        server.respawn(red);
        tick(99);
        assertTrue(red.isAlive(), "grace after respawn");
        assertTrue(StorageProxy.getPartyNow(red).getAll()[0].isFainted());
    }

    @Test
    void pixelmonBlackoutIsCancelledAndTheTrainerCheckedWhileBothSwitchesAreOn() {
        PixelGoConfig.GRACE_PERIOD_TICKS.set(0);
        PixelGoConfig.CHECK_INTERVAL_TICKS.set(1200);
        ServerPlayer red = login("Red", fainted("Pikachu"));
        PixelGoConfig.CANCEL_PIXELMON_BLACKOUT.set(false);
        // Turning either the blackout switch or the main switch off leaves Pixelmon's blackout
        // uncancelled, and neither of these posts queues a check.
        assertFalse(Pixelmon.EVENT_BUS.post(new PartyFaintRespawnEvent.Pre(red)).isCanceled());
        PixelGoConfig.CANCEL_PIXELMON_BLACKOUT.set(true);
        PixelGoConfig.ENABLED.set(false);
        assertFalse(Pixelmon.EVENT_BUS.post(new PartyFaintRespawnEvent.Pre(red)).isCanceled());
        PixelGoConfig.ENABLED.set(true);
        tick(1);
        // The previous posts queued nothing, and the long interval means no sweep, so Red is still
        // alive.
        assertTrue(red.isAlive());
        // With both switches on, the blackout is cancelled and a check is queued, which kills Red
        // on the next tick.
        assertTrue(Pixelmon.EVENT_BUS.post(new PartyFaintRespawnEvent.Pre(red)).isCanceled());
        tick(1);
        assertFalse(red.isAlive());
    }
}
