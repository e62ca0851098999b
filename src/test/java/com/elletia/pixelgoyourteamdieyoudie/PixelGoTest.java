/*
 * Builds the mod by hand with a new mod bus and a bare container, outside the shared base class.
 * This checks that construction registers the common config spec and hooks handlers onto both
 * Pixelmon's bus and NeoForge's game bus. The server here is never started, and the config is not
 * reloaded afterwards.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PartyFaintRespawnEvent;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class PixelGoTest {
    @Test
    void startRegistersTheConfigAndAnswersOnBothBuses() {
        ModContainer container = new ModContainer();
        new PixelGo(BusBuilder.builder().build(), container);
        assertSame(PixelGoConfig.SPEC, container.configs.get(ModConfig.Type.COMMON));

        MinecraftServer server = new MinecraftServer();
        ServerPlayer trainer = new ServerPlayer(server, "Red");
        server.getPlayerList().getPlayers().add(trainer);
        // Only slot 0 is filled, with a fainted Pokémon, so the party has nothing able to fight.
        StorageProxy.getPartyNow(trainer).getAll()[0] = HostTest.fainted("Pikachu");

        // Cancelling Pixelmon's blackout shows that a handler answers on Pixelmon's bus.
        assertTrue(Pixelmon.EVENT_BUS.post(new PartyFaintRespawnEvent.Pre(trainer)).isCanceled());
        // The trainer went straight into the player list rather than through login, and a single
        // tick posted on the game bus is enough to kill them.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        assertFalse(trainer.isAlive());
    }
}
