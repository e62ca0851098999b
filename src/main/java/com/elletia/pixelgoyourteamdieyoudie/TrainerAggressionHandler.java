/*
 * Makes Pixelmon NPC trainers seek out and challenge nearby players on their own. On server-side
 * entity ticks, once per configured interval, an NPC that is alive, not battling, not excluded by
 * name and holding a non-egg Pokémon picks the nearest eligible player, looks at or walks toward
 * them, and challenges them once within the challenge radius. The battle starts through the NPC's
 * own battle interaction if one is found, or through a default rule-set battle if config allows.
 * Per-player cooldowns live in the NPC's persistent data as UUID-keyed expiry game times: a
 * challenge writes a short retry delay, and a battle end writes the longer battle cooldown.
 */
package com.elletia.pixelgoyourteamdieyoudie;

import com.pixelmonmod.pixelmon.api.context.ContextKeys;
import com.pixelmonmod.pixelmon.api.context.StoredContext;
import com.pixelmonmod.pixelmon.api.events.npc.NPCEvent;
import com.pixelmonmod.pixelmon.api.npc.interaction.Interaction;
import com.pixelmonmod.pixelmon.api.npc.interaction.InteractionSet;
import com.pixelmonmod.pixelmon.api.npc.interaction.condition.InteractionCondition;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.type.PlayerStartNPCBattleInteractionResult;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.api.rules.BattleRuleSet;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class TrainerAggressionHandler {
    /**
     * Compound tag inside the NPC's persistent data, mapping each player's UUID string to the game
     * time at which that player's cooldown expires.
     */
    private static final String COOLDOWN_TAG = "pixelgoyourteamdieyoudie:trainer_cooldowns";

    private TrainerAggressionHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof NPC npc) || npc.level().isClientSide) {
            return;
        }

        if (!PixelGoConfig.TRAINER_ENABLED.get()) {
            return;
        }

        int interval = PixelGoConfig.TRAINER_CHECK_INTERVAL_TICKS.get();
        // Spreads the work across ticks: with an interval of 20, an NPC runs the checks only on
        // tick counts 0, 20, 40 and so on.
        if (npc.tickCount % interval != 0) {
            return;
        }

        // Cheap state checks come before the player search, so NPCs that can't battle never scan
        // for players.
        if (npc.isRemoved() || !npc.isAlive() || BattleRegistry.inBattle(npc) || isExcluded(npc) || !canFight(npc)) {
            return;
        }

        ServerPlayer target = findTarget(npc);
        if (target == null) {
            return;
        }

        // The same context serves two purposes: it is checked against interaction conditions, and
        // it is handed to the interaction when the battle actually starts.
        StoredContext context = StoredContext.of(ContextKeys.NPC, npc).withPlayer(target);
        InteractionResult battleInteraction = findBattleResult(npc, context);
        // A null interaction only goes forward when battles without one are allowed, and challenge
        // then falls back to a default battle.
        if (battleInteraction == null && !PixelGoConfig.TRAINER_WITHOUT_BATTLE_INTERACTION.get()) {
            return;
        }

        // Facing and walking are renewed on every check while the player stays a valid target, not
        // only when the NPC is out of range.
        approach(npc, target);
        double radius = PixelGoConfig.TRAINER_CHALLENGE_RADIUS.get();
        // Squared distances avoid a square root: a radius of 4 accepts any squared distance up to
        // 16.
        if (npc.distanceToSqr(target) <= radius * radius) {
            challenge(npc, target, context, battleInteraction);
        }
    }

    public static void onNPCBattleEnd(NPCEvent.EndBattle event) {
        if (event.getNPC() == null || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Converts seconds to ticks at 20 ticks per second, so 30 seconds gives 600 ticks,
        // replacing the shorter retry delay set in challenge.
        setCooldown(event.getNPC(), player, PixelGoConfig.TRAINER_BATTLE_COOLDOWN_SECONDS.get() * 20L);
    }

    /**
     * The inflated box is a cube, so the squared-distance test trims its corners to a sphere of
     * the sight radius. The strict less-than keeps the first player found among equal distances.
     * Because the distance tests run first, the costly validity checks only run for players closer
     * than the current best.
     */
    private static ServerPlayer findTarget(NPC npc) {
        double radius = PixelGoConfig.TRAINER_SIGHT_RADIUS.get();
        AABB area = npc.getBoundingBox().inflate(radius);
        ServerPlayer best = null;
        double bestDistance = Double.MAX_VALUE;
        double maxDistance = radius * radius;

        for (Player player : npc.level().getEntitiesOfClass(Player.class, area)) {
            if (!(player instanceof ServerPlayer candidate)) {
                continue;
            }
            double distance = npc.distanceToSqr(candidate);
            if (distance <= maxDistance && distance < bestDistance && isValidTarget(npc, candidate)) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static boolean isValidTarget(NPC npc, ServerPlayer player) {
        if (player.isRemoved() || !player.isAlive() || player.isDeadOrDying()) {
            return false;
        }
        if (player.isCreative() && PixelGoConfig.TRAINER_SKIP_CREATIVE.get()) {
            return false;
        }
        if (player.isSpectator() && PixelGoConfig.TRAINER_SKIP_SPECTATORS.get()) {
            return false;
        }
        // The cooldown check is what stops the same NPC from re-challenging a player on every
        // interval right after a challenge or a battle.
        if (BattleRegistry.inBattle(player) || onCooldown(npc, player)) {
            return false;
        }
        if (PixelGoConfig.TRAINER_REQUIRE_ABLE_POKEMON.get()) {
            PlayerPartyStorage party = StorageProxy.getPartyNow(player);
            // A missing party is treated like a party with no able Pokémon.
            if (party == null || party.countAblePokemon() == 0) {
                return false;
            }
        }
        return isInView(npc, player) && (!PixelGoConfig.TRAINER_REQUIRE_LINE_OF_SIGHT.get() || npc.hasLineOfSight(player));
    }

    private static boolean isInView(NPC npc, ServerPlayer player) {
        double view = PixelGoConfig.TRAINER_VIEW_ANGLE.get();
        // A view angle of 360 or more skips the geometry and accepts every direction.
        if (view >= 360.0) {
            return true;
        }

        double dx = player.getX() - npc.getX();
        double dz = player.getZ() - npc.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // A player almost directly above or below the NPC has no usable horizontal direction, so
        // they count as in view.
        if (length < 0.0001) {
            return true;
        }

        // Horizontal facing vector from the NPC's yaw, compared against half the view cone
        double yaw = Math.toRadians(npc.getYRot());
        double lookX = -Math.sin(yaw);
        double lookZ = Math.cos(yaw);
        double dot = ((dx * lookX) + (dz * lookZ)) / length;
        // The dot product is the cosine of the angle between facing and player direction. With a
        // view of 90, the half-angle is 45 and its cosine is about 0.707, so a player 60 degrees
        // off-axis (cosine 0.5) is rejected.
        return dot >= Math.cos(Math.toRadians(view / 2.0));
    }

    private static void approach(NPC npc, ServerPlayer player) {
        boolean face = PixelGoConfig.TRAINER_FACE_PLAYER.get();
        // Immovable NPCs may still turn to face the player but never get a walk target.
        boolean walk = PixelGoConfig.TRAINER_WALK_TO_PLAYER.get() && !npc.isImmovable();
        if (!face && !walk) {
            return;
        }

        Brain<NPC> brain = npc.getBrain();
        if (face) {
            npc.getLookControl().setLookAt(player, 30.0F, 30.0F);
            brain.setMemory(MemoryModuleType.LOOK_TARGET, new EntityTracker(player, true));
        }
        if (walk) {
            float speed = PixelGoConfig.TRAINER_WALK_SPEED.get().floatValue();
            // The final argument is how close the NPC must get for the walk target to count as
            // reached, here within 2 blocks.
            brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(new EntityTracker(player, false), speed, 2));
        }
    }

    private static void challenge(NPC npc, ServerPlayer player, StoredContext context, InteractionResult battleInteraction) {
        if (battleInteraction != null && !battleInteraction.canExecute(context)) {
            return;
        }

        MinecraftServer server = npc.level().getServer();
        if (server == null) {
            return;
        }

        // The retry cooldown is written before the deferred battle runs. Later ticks therefore
        // skip this player even if the queued task bails out, and the delay is kept for at least 1
        // tick.
        setCooldown(npc, player, PixelGoConfig.TRAINER_RETRY_DELAY_TICKS.get());

        if (PixelGoConfig.TRAINER_CHALLENGE_MESSAGE.get()) {
            player.sendSystemMessage(Component.translatable(
                    "message.pixelgoyourteamdieyoudie.trainer_challenge",
                    npc.getDisplayName()
            ));
        }

        // The battle start is queued on the server rather than run inside the tick handler, so
        // every state check is repeated here against whatever changed in between.
        server.execute(() -> {
            if (npc.isRemoved() || !npc.isAlive() || BattleRegistry.inBattle(npc) || player.isRemoved()
                    || !player.isAlive() || BattleRegistry.inBattle(player)) {
                return;
            }

            if (battleInteraction != null) {
                battleInteraction.handle(context);
            } else {
                // Without a battle interaction, the NPC battles using the AG rule set taken from
                // the server's registries.
                npc.battle(player, BattleRuleSet.getAG(server.registryAccess()));
            }
        });
    }

    /**
     * Returns the first battle-start result in interaction order. When conditions are respected
     * and an interaction's conditions don't fit, break drops that interaction's remaining results
     * and moves on to the next interaction.
     */
    private static InteractionResult findBattleResult(NPC npc, StoredContext context) {
        InteractionSet interactions = npc.getInteractions();
        if (interactions == null) {
            return null;
        }

        boolean respectConditions = PixelGoConfig.TRAINER_RESPECT_CONDITIONS.get();
        for (Interaction interaction : interactions) {
            List<InteractionResult> results = interaction.getResults();
            if (results == null || results.isEmpty()) {
                continue;
            }

            for (InteractionResult result : results) {
                if (!(result instanceof PlayerStartNPCBattleInteractionResult)) {
                    continue;
                }
                if (respectConditions) {
                    InteractionCondition conditions = interaction.getConditions();
                    if (conditions != null && !conditions.fits(context)) {
                        break;
                    }
                }
                return result;
            }
        }

        return null;
    }

    /**
     * Only empty slots and eggs count against the NPC; any other Pokémon in the party lets it
     * fight.
     */
    private static boolean canFight(NPC npc) {
        PartyStorage party = npc.getParty();
        if (party == null) {
            return false;
        }
        for (Pokemon pokemon : party.getAll()) {
            if (pokemon != null && !pokemon.isEgg()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExcluded(NPC npc) {
        List<? extends String> excluded = PixelGoConfig.TRAINER_EXCLUDED_NAMES.get();
        if (excluded.isEmpty()) {
            return false;
        }
        String name = npc.getName().getString();
        for (String entry : excluded) {
            // Config entries are trimmed and compared case-insensitively, so " Brock " excludes an
            // NPC whose name is "brock".
            if (entry.trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean onCooldown(NPC npc, ServerPlayer player) {
        CompoundTag cooldowns = npc.getPersistentData().getCompound(COOLDOWN_TAG);
        // With no tag or no entry, getLong yields 0, which never exceeds the game time, so the
        // player is not on cooldown. Expiry is exclusive: at exactly the stored tick the player is
        // eligible again.
        return cooldowns.getLong(player.getStringUUID()) > npc.level().getGameTime();
    }

    private static void setCooldown(NPC npc, ServerPlayer player, long ticks) {
        CompoundTag data = npc.getPersistentData();
        CompoundTag cooldowns = data.getCompound(COOLDOWN_TAG);
        long now = npc.level().getGameTime();

        // Expired keys are gathered first and removed afterward, which avoids changing the key set
        // while iterating over it and keeps the tag from growing with stale players.
        List<String> expired = new ArrayList<>();
        for (String key : cooldowns.getAllKeys()) {
            if (cooldowns.getLong(key) <= now) {
                expired.add(key);
            }
        }
        expired.forEach(cooldowns::remove);

        cooldowns.putLong(player.getStringUUID(), now + Math.max(1L, ticks));
        // The compound is put back explicitly, so an entry written into a freshly created empty
        // compound is stored on the NPC.
        data.put(COOLDOWN_TAG, cooldowns);
    }
}
