package com.elletia.pixelgoyourteamdieyoudie;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.status.NoStatus;
import com.pixelmonmod.pixelmon.comm.EnumUpdateType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Watches Pixelmon party healths and puts the trainer down once every Pokémon they own has fainted. */
public final class TeamWipeHandler {

    /** Entity event that plays the totem-of-undying animation on clients. */
    private static final byte TOTEM_ANIMATION = 35;

    /** Players whose party should be re-evaluated on the next tick. */
    private static final Set<UUID> PENDING = ConcurrentHashMap.newKeySet();

    /** Players that may not be wiped out before the given server tick. */
    private static final Map<UUID, Long> GRACE_UNTIL = new ConcurrentHashMap<>();

    /**
     * The tick clock used for grace deadlines is reset when the server stops.
     */
    private static long serverTicks;
    private static int ticksSinceSweep;

    private TeamWipeHandler() {
    }

    /**
     * Queues the player's party for evaluation at the end of the server tick instead of checking it
     * immediately.
     */
    public static void queueCheck(final ServerPlayer player) {
        if (player != null)
            PENDING.add(player.getUUID());
    }

    /** Grants the grace period, e.g. after a login, a respawn or a totem use. */
    public static void grantGrace(final ServerPlayer player) {
        // Deadlines are absolute server ticks: at tick 1000 with a 100-tick grace, evaluate skips
        // the player until tick 1100.
        GRACE_UNTIL.put(player.getUUID(), serverTicks + PixelGoConfig.GRACE_PERIOD_TICKS.get());
    }

    /**
     * Evaluates queued players at the end of each tick, and every player on a periodic sweep.
     */
    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        // The clock advances even while the feature is disabled, so grace deadlines keep expiring.
        serverTicks++;

        if (!PixelGoConfig.ENABLED.get()) {
            // Queued checks are dropped rather than kept for when the feature is re-enabled.
            PENDING.clear();
            return;
        }

        // A periodic full sweep catches party changes that were never queued.
        ticksSinceSweep++;
        final boolean sweep = ticksSinceSweep >= PixelGoConfig.CHECK_INTERVAL_TICKS.get();
        if (sweep)
            ticksSinceSweep = 0;
        else if (PENDING.isEmpty())
            return;

        for (final ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            if (sweep || PENDING.contains(player.getUUID()))
                evaluate(player);
        }
        // Queued UUIDs whose player is no longer online are discarded here too.
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            grantGrace(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        final UUID id = event.getEntity().getUUID();
        PENDING.remove(id);
        // Grace is dropped on logout because a new login grants a fresh grace period.
        GRACE_UNTIL.remove(id);
    }

    /**
     * Grants the grace period on respawn and, if configured, heals the party in a task queued on the
     * server rather than inline.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        grantGrace(player);
        if (!PixelGoConfig.HEAL_PARTY_ON_RESPAWN.get())
            return;

        final MinecraftServer server = player.getServer();
        if (server == null)
            return;

        // Healing runs as a later server task instead of inside the respawn event.
        server.execute(() -> {
            final PlayerPartyStorage party = StorageProxy.getPartyNow(player);
            if (party != null)
                party.heal();
        });
    }

    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event) {
        PENDING.clear();
        GRACE_UNTIL.clear();
        ticksSinceSweep = 0;
        serverTicks = 0;
    }

    private static void evaluate(final ServerPlayer player) {
        // Players who are already dead or dying are skipped, so a wipe never kills them twice.
        if (player.isRemoved() || !player.isAlive() || player.isDeadOrDying())
            return;
        if (player.isCreative() && !PixelGoConfig.AFFECT_CREATIVE.get())
            return;
        if (player.isSpectator() && !PixelGoConfig.AFFECT_SPECTATORS.get())
            return;

        final Long graceUntil = GRACE_UNTIL.get(player.getUUID());
        if (graceUntil != null) {
            if (serverTicks < graceUntil)
                return;
            // An expired deadline is removed, so later checks skip this lookup.
            GRACE_UNTIL.remove(player.getUUID());
        }

        // Optionally wait until the player's battle is over.
        if (PixelGoConfig.WAIT_FOR_BATTLE_END.get() && BattleRegistry.inBattle(player))
            return;

        final PlayerPartyStorage party = StorageProxy.getPartyNow(player);
        // A party in temporary mode is never treated as wiped.
        if (party == null || party.inTemporaryMode() || !isWipedOut(party))
            return;

        onTeamWipe(player, party);
    }

    /**
     * True when the player owned at least one counted Pokémon and every non-egg one has fainted.
     */
    private static boolean isWipedOut(final PartyStorage party) {
        final boolean ignoreEggs = PixelGoConfig.IGNORE_EGGS.get();
        // An empty party is never a wipe. Eggs never prevent a wipe, and they count toward the
        // total only when they are not ignored.
        int battleable = 0;

        for (final Pokemon pokemon : party.getAll()) {
            if (pokemon == null)
                continue;
            if (pokemon.isEgg()) {
                if (!ignoreEggs)
                    battleable++;
                continue;
            }
            battleable++;
            if (!pokemon.isFainted())
                return false;
        }
        return battleable > 0;
    }

    private static void onTeamWipe(final ServerPlayer player, final PlayerPartyStorage party) {
        if (PixelGoConfig.TOTEM_ENABLED.get()) {
            // InteractionHand.values() lists the main hand first, so a totem in the main hand wins
            // over one in the off hand.
            final InteractionHand hand = findTotemHand(player);
            if (hand != null) {
                final List<Pokemon> targets = collectReviveTargets(party);
                // The totem is used only if it can revive something; otherwise the trainer dies
                // and keeps the totem.
                if (!targets.isEmpty()) {
                    useTotem(player, hand, targets);
                    return;
                }
            }
        }
        killTrainer(player);
    }

    private static InteractionHand findTotemHand(final ServerPlayer player) {
        for (final InteractionHand hand : InteractionHand.values()) {
            if (isTotem(player.getItemInHand(hand)))
                return hand;
        }
        return null;
    }

    public static boolean isTotem(final ItemStack stack) {
        if (stack.isEmpty())
            return false;
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // The comparison uses the full registry id string, for example
        // "minecraft:totem_of_undying".
        return PixelGoConfig.TOTEM_ITEMS.get().contains(id.toString());
    }

    /** Fainted, non-egg Pokémon in party order; only the first one unless the whole team is healed. */
    private static List<Pokemon> collectReviveTargets(final PartyStorage party) {
        final boolean wholeTeam = PixelGoConfig.TOTEM_HEALS_WHOLE_TEAM.get();
        final List<Pokemon> targets = new ArrayList<>();
        for (final Pokemon pokemon : party.getAll()) {
            if (pokemon == null || pokemon.isEgg() || !pokemon.isFainted())
                continue;
            targets.add(pokemon);
            if (!wholeTeam)
                break;
        }
        return targets;
    }

    private static void useTotem(final ServerPlayer player, final InteractionHand hand, final List<Pokemon> targets) {
        final ItemStack held = player.getItemInHand(hand);
        // A copy is taken before shrinking because shrinking the last item empties the held stack,
        // and the stat and advancement checks below would then miss it.
        final ItemStack used = held.copy();

        if (PixelGoConfig.CONSUME_TOTEM.get())
            held.shrink(1);

        final int amount = PixelGoConfig.TOTEM_HEAL_AMOUNT.get();
        final boolean clearStatus = PixelGoConfig.TOTEM_CLEARS_STATUS.get();
        for (final Pokemon pokemon : targets)
            revive(pokemon, amount, clearStatus);

        if (PixelGoConfig.TOTEM_EFFECT.get()) {
            player.level().broadcastEntityEvent(player, TOTEM_ANIMATION);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1, 1);
        }

        // A vanilla totem counts as a used totem for stats and advancements.
        if (used.is(Items.TOTEM_OF_UNDYING)) {
            player.awardStat(Stats.ITEM_USED.get(used.getItem()));
            CriteriaTriggers.USED_TOTEM.trigger(player, used);
        }

        if (PixelGoConfig.TOTEM_MESSAGE.get()) {
            // The caller only passes a non-empty list, so index 0 always exists.
            final Pokemon first = targets.get(0);
            player.sendSystemMessage(targets.size() == 1
                    ? Component.translatable("message.pixelgoyourteamdieyoudie.totem_saved",
                            first.getDisplayName(), first.getHealth())
                    : Component.translatable("message.pixelgoyourteamdieyoudie.totem_saved_team",
                            targets.size(), first.getHealth()));
        }

        // Grace so the team cannot immediately be wiped again.
        grantGrace(player);

        PixelGo.LOGGER.debug("{} survived a team wipe by burning a totem.", player.getGameProfile().getName());
    }

    private static void revive(final Pokemon pokemon, final int amount, final boolean clearStatus) {
        // Clamp into the 1..getMaxHealth() range so the Pokémon is always revived.
        pokemon.setHealth(Math.max(1, Math.min(amount, pokemon.getMaxHealth())));
        if (clearStatus) {
            pokemon.setStatus(NoStatus.noStatus);
            // The Pokémon is marked dirty so the cleared status is sent as an update.
            pokemon.markDirty(EnumUpdateType.Status);
        }
    }

    /**
     * Kills the player with an overwhelming hit from the team-wipe damage type. If the hit leaves the
     * player alive, the death is forced directly.
     */
    private static void killTrainer(final ServerPlayer player) {
        final DamageSource source = new DamageSource(
                player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(PixelGo.TEAM_WIPE));

        // The 1024 margin on top of health and absorption, for example 20 + 4 + 1024 = 1048,
        // leaves room for damage reductions.
        player.hurt(source, player.getMaxHealth() + player.getAbsorptionAmount() + 1024f);
        // If the hit was blocked or reduced and the player survived, death is forced with the same
        // damage source.
        if (player.isAlive()) {
            player.setHealth(0);
            player.die(source);
        }
    }
}
