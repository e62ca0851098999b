/*
 * Checks what loading the mod leaves behind: both mod objects, in construction order, and a common
 * config file with every expected section. It then checks how config validation treats bad values.
 * Each validation case loads the mod into a fresh temporary folder whose config file already holds
 * the given text, then reads the static values and the file as written back. The base class
 * reloads the shared folder's file after each test, so these values do not leak.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgoyourteamdieyoudie.client.PixelGoClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Loader;

class LoaderTest extends HostTest {
    @Test
    void loadingConstructsBothModClassesAndWritesTheConfig() throws Exception {
        assertEquals(List.of(PixelGo.class, PixelGoClient.class), mods.stream().map(Object::getClass).toList());
        String config = Files.readString(game.resolve("config/pixelgoyourteamdieyoudie-common.toml"));
        for (String section : List.of("general", "totem", "respawn", "aggression", "trainers", "battle")) {
            // The bracket must follow a newline, so a header only counts when it starts a line
            // below the first.
            assertTrue(config.contains("\n[" + section + "]"), section);
        }
    }

    @Test
    void invalidValuesGoBackToTheirDefaults() throws Exception {
        String written = loadConfig("""
                [totem]
                totemItems = ["minecraft:stick", "Stick!"]
                [aggression]
                species = ["Zubat", " "]
                [trainers]
                checkIntervalTicks = 0
                """);
        // One invalid id sends the whole totemItems list back to its default, even though the
        // other entry is valid; the blank species entry likewise returns that list to its empty
        // default.
        assertEquals(List.of("minecraft:totem_of_undying"), PixelGoConfig.TOTEM_ITEMS.get());
        assertEquals(List.of(), PixelGoConfig.AGGRESSIVE_SPECIES.get());
        // A checkIntervalTicks of 0 is out of range and becomes 10, and the corrected value is
        // also written back to the file.
        assertEquals(10, PixelGoConfig.TRAINER_CHECK_INTERVAL_TICKS.get());
        assertTrue(written.contains("checkIntervalTicks = 10"));

        // An empty list is rejected like an invalid one, while a list holding one valid id is kept
        // as given.
        loadConfig("[totem]\ntotemItems = []\n");
        assertEquals(List.of("minecraft:totem_of_undying"), PixelGoConfig.TOTEM_ITEMS.get());
        loadConfig("[totem]\ntotemItems = [\"minecraft:stick\"]\n");
        assertEquals(List.of("minecraft:stick"), PixelGoConfig.TOTEM_ITEMS.get());
    }

    /** Loads the mod in a new game folder whose config file holds the given text; returns the file as written back. */
    private static String loadConfig(String toml) throws Exception {
        Path other = Files.createTempDirectory("game");
        Path file = Files.createDirectories(other.resolve("config")).resolve("pixelgoyourteamdieyoudie-common.toml");
        Files.writeString(file, toml);
        Loader.load(other);
        return Files.readString(file);
    }
}
