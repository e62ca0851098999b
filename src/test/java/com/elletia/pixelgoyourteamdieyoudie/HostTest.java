/*
 * Shared base for the mod's tests that need a running server. A static hook loads the mod once
 * into a temporary game folder and keeps the constructed mod objects. The fields are static and
 * guarded by a null check, so later test classes reuse that load. Each test gets its own server,
 * started before it and stopped after it, and the common config is then reloaded from that
 * folder's file. Helpers log a trainer in with a party, make fainted Pokémon, step the server and
 * read a player's chat as plain text.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Loader;

/** The mod loaded once by the stand-in loader, and a fresh server for each test. */
abstract class HostTest {
    static Path game;
    static List<Object> mods;
    final MinecraftServer server = new MinecraftServer();

    @BeforeAll
    static void loadMod() throws Exception {
        if (game == null) {
            game = Files.createTempDirectory("game");
            mods = Loader.load(game);
        }
    }

    @BeforeEach
    void startServer() {
        server.start();
    }

    /** Stopping resets the mod's clock; reloading the file undoes what a test set. */
    @AfterEach
    void stopServer() {
        server.stop();
        PixelGoConfig.SPEC.load(game.resolve("config/pixelgoyourteamdieyoudie-common.toml"));
    }

    ServerPlayer login(String name, Pokemon... party) {
        ServerPlayer trainer = new ServerPlayer(server, name);
        // Party slots are filled from slot 0 before login, so handlers that run on login already
        // see the party; passing more Pokémon than there are party slots makes arraycopy throw.
        System.arraycopy(party, 0, StorageProxy.getPartyNow(trainer).getAll(), 0, party.length);
        server.login(trainer);
        return trainer;
    }

    static Pokemon fainted(String species) {
        Pokemon pokemon = new Pokemon(species, 30);
        pokemon.setHealth(0);
        return pokemon;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    static List<String> chat(Player player) {
        return player.chat.stream().map(Component::getString).toList();
    }
}
