/*
 * Tests the rule that a trainer cannot run from a fight while any Pokémon can still fight, on the
 * server through the flee packet and on the client through the run button. It also tests the
 * tooltip that explains the totem. Within each test, config switches are flipped one after
 * another, so every later assertion depends on the values set before it. The server side starts a
 * wild battle, hands the packet the trainer, and reads the battle registry, the chat and the
 * packets sent back.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.battles.tasks.FailedSwitchFleeTask;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.comm.packetHandlers.battles.FleePacket;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

class NoFleeingTest extends HostTest {
    /**
     * Must match the mod's text exactly; both the server and the client checks compare chat
     * against it.
     */
    private static final String NO_FLEEING = "There is no running from this fight. Win it or go down with your team.";

    /** A trainer with the given party in a battle with a wild Pokémon; returns whether the packet ended it. */
    private boolean flee(ServerPlayer trainer, Pokemon fleeing) {
        PixelmonEntity wild = new PixelmonEntity(server.level, new Pokemon("Zubat", 30));
        BattleRegistry.startBattle(null, new PlayerParticipant(trainer), new BattleParticipant(wild, new PartyStorage()));
        new FleePacket(fleeing.getUUID()).handlePacket(() -> trainer);
        // The battle is gone from the registry only if the packet was honoured.
        return !BattleRegistry.inBattle(trainer);
    }

    @Test
    void serverIgnoresTheFleePacketWhileTheTrainerCanStillFight() {
        Pokemon pikachu = new Pokemon("Pikachu", 30);
        ServerPlayer red = login("Red", pikachu);
        assertFalse(flee(red, pikachu));
        assertEquals(List.of(NO_FLEEING), chat(red));
        // A refused flee sends nothing back to the client, only the chat line.
        assertTrue(red.packets.isEmpty());
    }

    @Test
    void fleeRulesReplacementWipedPartySwitchesAndCreative() {
        Pokemon fainted = fainted("Eevee");
        ServerPlayer red = login("Red", fainted, new Pokemon("Pikachu", 30));
        // The fleeing Pokémon has fainted but a teammate can still fight. The flee is refused, and
        // the first packet back is a FailedSwitchFleeTask.
        assertFalse(flee(red, fainted));
        assertTrue(red.packets.get(0) instanceof FailedSwitchFleeTask);

        // With every party member fainted there is nothing left to fight with, so the flee is
        // honoured.
        assertTrue(flee(login("Wiped", fainted), fainted));
        ServerPlayer creative = login("Creative", new Pokemon("Pikachu", 30));
        creative.creative = true;
        // Creative trainers may flee by default; turning ALLOW_FLEEING_IN_CREATIVE off removes
        // that exception on the next attempt.
        assertTrue(flee(creative, fainted));
        PixelGoConfig.ALLOW_FLEEING_IN_CREATIVE.set(false);
        assertFalse(flee(creative, fainted));

        // With the message switched off, fleeing is still blocked but nothing reaches the chat.
        PixelGoConfig.FLEE_BLOCKED_MESSAGE.set(false);
        ServerPlayer quiet = login("Quiet", new Pokemon("Pikachu", 30));
        assertFalse(flee(quiet, fainted));
        assertEquals(List.of(), chat(quiet));
        // PREVENT_FLEEING off lifts the rule for everyone.
        PixelGoConfig.PREVENT_FLEEING.set(false);
        assertTrue(flee(login("Free", new Pokemon("Pikachu", 30)), fainted));
    }

    @Test
    void clientRunButtonDoesNothingOutsideAnEnforcedSwitch() {
        LocalPlayer red = new LocalPlayer(new Level(null, true), "Red");
        Minecraft.getInstance().player = red;
        ClientBattleManager manager = new ClientBattleManager();
        // With the mode left as constructed, the run action is stopped on the client: nothing is
        // sent and the message appears in the local chat.
        manager.selectRunAction(UUID.randomUUID());
        assertEquals(List.of(), manager.sent);
        assertEquals(List.of(NO_FLEEING), chat(red));

        manager.mode = BattleMode.ENFORCED_SWITCH;
        manager.selectRunAction(UUID.randomUUID());
        manager.mode = BattleMode.MAIN_MENU;
        red.spectator = true;
        manager.selectRunAction(UUID.randomUUID());
        red.spectator = false;
        PixelGoConfig.PREVENT_FLEEING.set(false);
        manager.selectRunAction(UUID.randomUUID());
        // Exactly three sends are counted: during an enforced switch, as a spectator and with the
        // rule off, and none from the first blocked call.
        assertEquals(3, manager.sent.size());
    }

    private static List<String> tooltip(ItemStack stack) {
        // Posts a tooltip event with an empty line list and returns the lines that the handlers
        // added.
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, new ArrayList<>())).getToolTip().stream().map(Component::getString).toList();
    }

    @Test
    void totemTooltipTellsWhatTheTotemDoes() {
        // With default settings the totem shows four lines and any other item shows none.
        assertEquals(List.of("PixelGO second chance",
                "Brings the first fainted Pokemon back up with 1 HP when your team is wiped",
                "Only works while held in a hand", "Used up when it saves you"), tooltip(new ItemStack(Items.TOTEM_OF_UNDYING, 1)));
        assertEquals(List.of(), tooltip(new ItemStack(Items.STICK, 1)));

        PixelGoConfig.TOTEM_HEALS_WHOLE_TEAM.set(true);
        PixelGoConfig.CONSUME_TOTEM.set(false);
        // Healing the whole team changes the second line, and a totem that is not consumed loses
        // the last line.
        assertEquals(List.of("PixelGO second chance", "Brings every fainted Pokemon back up with 1 HP when your team is wiped",
                "Only works while held in a hand"), tooltip(new ItemStack(Items.TOTEM_OF_UNDYING, 1)));
        PixelGoConfig.TOTEM_ENABLED.set(false);
        // Either the totem switch or the mod's main switch being off removes the lines entirely.
        assertEquals(List.of(), tooltip(new ItemStack(Items.TOTEM_OF_UNDYING, 1)));
        PixelGoConfig.TOTEM_ENABLED.set(true);
        PixelGoConfig.ENABLED.set(false);
        assertEquals(List.of(), tooltip(new ItemStack(Items.TOTEM_OF_UNDYING, 1)));
    }
}
