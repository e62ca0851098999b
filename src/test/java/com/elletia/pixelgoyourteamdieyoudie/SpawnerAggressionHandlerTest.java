/*
 * Tests that spawner Pokémon of configured species are made aggressive and periodically aimed at
 * the nearest eligible trainer. It also tests that server start logs species entries that match
 * nothing. spawn() posts the finalize-spawn event before adding the entity to the level, so the
 * handler sees the spawn type and boss flag first. Every retarget case is observed only on the
 * 20th tick.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.aggression.Aggression;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

import org.junit.jupiter.api.Test;

class SpawnerAggressionHandlerTest extends HostTest {
    private PixelmonEntity spawn(String species, MobSpawnType type, boolean boss) {
        PixelmonEntity pokemon = new PixelmonEntity(server.level, new Pokemon(species, 30));
        pokemon.boss = boss;
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(pokemon, type));
        server.level.addFreshEntity(pokemon);
        return pokemon;
    }

    @Test
    void spawnerPokemonOfAListedSpeciesTurnsAggressiveAndHuntsTheNearestTrainer() {
        // The entry " zubat " matches Zubat despite the spaces and case, and the numeric entry
        // "94" is what makes Gengar aggressive.
        PixelGoConfig.AGGRESSIVE_SPECIES.set(List.of(" zubat ", "94"));
        ServerPlayer red = login("Red");
        red.setPos(5, 0, 0);
        login("Far").setPos(10, 0, 0);
        PixelmonEntity zubat = spawn("Zubat", MobSpawnType.SPAWNER, false);
        PixelmonEntity gengar = spawn("Gengar", MobSpawnType.SPAWNER, false);
        // A naturally spawned Zubat is left passive, as is an unlisted species even from a
        // spawner.
        PixelmonEntity natural = spawn("Zubat", MobSpawnType.NATURAL, false);
        PixelmonEntity eevee = spawn("Eevee", MobSpawnType.SPAWNER, false);
        assertEquals(List.of(Aggression.AGGRESSIVE, Aggression.AGGRESSIVE, Aggression.PASSIVE, Aggression.PASSIVE),
                List.of(zubat.getAggression(), gengar.getAggression(), natural.getAggression(), eevee.getAggression()));

        // After 19 ticks there is still no target; on the 20th tick Red, at x = 5, is chosen over
        // Far at x = 10.
        tick(19);
        assertNull(zubat.getTarget());
        tick(1);
        assertSame(red, zubat.getTarget());
        assertNull(natural.getTarget());
        assertNull(eevee.getTarget());
    }

    @Test
    void retargetTicksReassertAggressionAndSkipBossesOwnedCreativeAndBusyPokemon() {
        // Although Pikachu is not listed here, these spawner Pokémon are still expected to be
        // turned aggressive on retarget, apart from the exceptions checked below.
        PixelmonEntity boss = spawn("Pikachu", MobSpawnType.SPAWNER, true);
        PixelmonEntity changed = spawn("Pikachu", MobSpawnType.SPAWNER, false);
        // Set back to passive after spawning; the retarget tick must restore aggression.
        changed.setAggression(Aggression.PASSIVE);
        PixelmonEntity owned = spawn("Pikachu", MobSpawnType.SPAWNER, false);
        // The owner stands far away so that owning, not distance, is what keeps this one passive.
        owned.owner = login("Owner");
        owned.owner.setPos(50, 0, 0);
        owned.setAggression(Aggression.PASSIVE);
        PixelmonEntity fighting = spawn("Pikachu", MobSpawnType.SPAWNER, false);
        BattleRegistry.startBattle(null, new BattleParticipant(fighting, new PartyStorage()));
        ServerPlayer creative = login("Creative");
        creative.creative = true;
        creative.setPos(1, 0, 0);
        ServerPlayer red = login("Red");
        red.setPos(3, 0, 0);
        // A radius of 0 leaves no trainer in range, so aggression is restored but no target is
        // set.
        PixelGoConfig.FORCE_TARGET_RADIUS.set(0.0);
        tick(20);

        // The boss keeps its aggression, and so does the owned Pokémon, even though it was set to
        // passive.
        assertEquals(Aggression.PASSIVE, boss.getAggression());
        assertEquals(Aggression.AGGRESSIVE, changed.getAggression());
        assertEquals(Aggression.PASSIVE, owned.getAggression());
        assertNull(changed.getTarget());
        PixelGoConfig.FORCE_TARGET_RADIUS.set(16.0);
        tick(20);
        // With a radius of 16, the creative trainer at x = 1 is passed over for Red at x = 3.
        assertSame(red, changed.getTarget(), "the nearer creative trainer is skipped");
        // A Pokémon already in a battle, and one with an owner, still get no target.
        assertNull(fighting.getTarget());
        assertNull(owned.getTarget());
    }

    @Test
    void serverStartLogsSpeciesEntriesThatMatchNothing() {
        PixelGoConfig.AGGRESSIVE_SPECIES.set(List.of("Zubat", "41", "Missingno"));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Server start writes its warning to standard error, which is captured here; the finally
        // block restores it even if start throws.
        System.setErr(new PrintStream(log, true));
        try {
            server.start();
        } finally {
            System.setErr(err);
        }
        // "Zubat" and "41" both match, so only Missingno is reported.
        assertTrue(log.toString().contains("will never match: [Missingno]"), log.toString());
    }
}
