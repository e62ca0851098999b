package com.elletia.pixelgoyourteamdieyoudie;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.aggression.Aggression;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Makes spawner-spawned Pokémon aggressive. */
public final class SpawnerAggressionHandler {

    /**
     * Persistent data is saved with the entity, so this tag is how the tick handler still
     * recognises a spawner-spawned Pokémon after the spawn event and after a world reload.
     */
    private static final String AGGRESSIVE_TAG = "pixelgoyourteamdieyoudie:spawner_aggressive";

    private SpawnerAggressionHandler() {
    }

    /**
     * Flags and makes aggressive every Pokémon of a targeted species that comes from a spawner,
     * unless it is a boss and bosses are skipped.
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(final FinalizeSpawnEvent event) {
        if (!PixelGoConfig.AGGRESSION_ENABLED.get())
            return;
        if (event.getSpawnType() != MobSpawnType.SPAWNER)
            return;
        if (!(event.getEntity() instanceof PixelmonEntity pokemon))
            return;
        if (PixelGoConfig.SKIP_BOSS_POKEMON.get() && pokemon.isBossPokemon())
            return;
        if (!isTargetedSpecies(pokemon))
            return;

        // The tag is written before the mode is set so that every later tick cycle can re-assert
        // aggression on this entity.
        pokemon.getPersistentData().putBoolean(AGGRESSIVE_TAG, true);
        makeAggressive(pokemon);
    }

    @SubscribeEvent
    public static void onEntityTick(final EntityTickEvent.Post event) {
        // The cheapest checks come first because this runs for every Pixelmon entity on every
        // tick.
        if (!(event.getEntity() instanceof PixelmonEntity pokemon) || pokemon.level().isClientSide)
            return;
        // The rest of the handler runs once per interval: with an interval of 20 it runs on tick
        // counts 0, 20, 40 and so on.
        if (pokemon.tickCount % PixelGoConfig.RETARGET_INTERVAL_TICKS.get() != 0)
            return;
        if (!PixelGoConfig.AGGRESSION_ENABLED.get())
            return;
        if (!pokemon.getPersistentData().getBoolean(AGGRESSIVE_TAG))
            return;

        // An owned Pokémon is never retargeted.
        if (pokemon.hasOwner())
            return;

        // Re-assert the aggressive mode every cycle in case it was changed since spawning.
        if (pokemon.getAggression() != Aggression.AGGRESSIVE)
            makeAggressive(pokemon);

        huntNearestTrainer(pokemon);
    }

    /**
     * Logs config entries that can never match any species, once per server start.
     */
    @SubscribeEvent
    public static void onServerStarted(final ServerStartedEvent event) {
        final List<String> unknown = new ArrayList<>();
        for (final String entry : PixelGoConfig.AGGRESSIVE_SPECIES.get()) {
            // Entries are trimmed the same way isTargetedSpecies trims them, so this warning
            // matches what can actually match.
            if (PixelmonSpecies.fromNameOrDex(entry.trim()).isEmpty())
                unknown.add(entry);
        }
        if (!unknown.isEmpty())
            PixelGo.LOGGER.warn("Unknown entries in aggression.species, they will never match: {}", unknown);
    }

    private static void makeAggressive(final PixelmonEntity pokemon) {
        pokemon.setAggression(Aggression.AGGRESSIVE);
        // Rebuild the AI so the new aggression takes effect.
        pokemon.resetAI();
    }

    private static void huntNearestTrainer(final PixelmonEntity pokemon) {
        final double radius = PixelGoConfig.FORCE_TARGET_RADIUS.get();
        if (radius <= 0)
            return;
        // An existing target or an ongoing battle is left alone so a hunt never overrides it.
        if (pokemon.getTarget() != null || BattleRegistry.inBattle(pokemon))
            return;

        // Target the nearest player in range, skipping creative and spectator players.
        final Player nearest = pokemon.level().getNearestPlayer(pokemon.getX(), pokemon.getY(), pokemon.getZ(), radius,
                player -> player instanceof ServerPlayer trainer && !trainer.isCreative() && !trainer.isSpectator());
        // A null result (no such player in range) fails the instanceof check, so no target is set.
        if (nearest instanceof ServerPlayer trainer)
            pokemon.setTarget(trainer);
    }

    private static boolean isTargetedSpecies(final PixelmonEntity pokemon) {
        final List<? extends String> wanted = PixelGoConfig.AGGRESSIVE_SPECIES.get();
        // An empty species list means every species is targeted.
        if (wanted.isEmpty())
            return true;

        final Pokemon data = pokemon.getPokemon();
        if (data == null)
            return false;
        final Species species = data.getSpecies();
        if (species == null)
            return false;

        final String name = species.getName();
        // The dex number is compared as plain text, so "25" matches but "025" does not, while
        // names match case-insensitively.
        final String dex = Integer.toString(species.getDex());
        for (final String entry : wanted) {
            final String trimmed = entry.trim();
            if (trimmed.equalsIgnoreCase(name) || trimmed.equals(dex))
                return true;
        }
        return false;
    }
}
