package com.elletia.pixelgoyourteamdieyoudie;

import com.pixelmonmod.pixelmon.api.events.PartyFaintRespawnEvent;
import com.pixelmonmod.pixelmon.api.events.PixelmonFaintEvent;
import com.pixelmonmod.pixelmon.api.events.battles.BattleEndEvent;
import com.pixelmonmod.pixelmon.api.events.npc.NPCEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Subscribes to Pixelmon's own bus.
 *
 * Keeping every Pixelmon subscription here makes the bus visible in one place.
 */
public final class PixelmonEvents {
    private PixelmonEvents() {
    }

    /**
     * Check the owner's party the moment one of their Pokemon faints rather than
     * waiting for the periodic sweep.
     */
    @SubscribeEvent
    public static void onPokemonFaint(PixelmonFaintEvent.Post event) {
        // A faint triggers a check at once. The periodic sweep only covers party changes that no
        // event reports.
        TeamWipeHandler.queueCheck(event.getPlayer());
    }

    /** Check the party of every player that took part in the battle that just ended. */
    @SubscribeEvent
    public static void onBattleEnd(BattleEndEvent event) {
        // Only ServerPlayer entries are queued. Any other Player in the battle is skipped.
        for (Player player : event.getPlayers()) {
            if (player instanceof ServerPlayer serverPlayer) {
                TeamWipeHandler.queueCheck(serverPlayer);
            }
        }
    }

    /**
     * TrainerAggressionHandler is registered on the NeoForge bus, so Pixelmon's NPC battle end
     * reaches it only through this relay.
     */
    @SubscribeEvent
    public static void onNPCBattleEnd(NPCEvent.EndBattle event) {
        TrainerAggressionHandler.onNPCBattleEnd(event);
    }

    /**
     * Stop Pixelmon from resolving the blackout on its own, so the two mods do not
     * fight over what happens next.
     */
    @SubscribeEvent
    public static void onPartyFaintRespawn(PartyFaintRespawnEvent.Pre event) {
        // With either switch off, the event is neither cancelled nor queued, and Pixelmon's own
        // blackout runs.
        if (!PixelGoConfig.ENABLED.get() || !PixelGoConfig.CANCEL_PIXELMON_BLACKOUT.get()) {
            return;
        }

        event.setCanceled(true);

        // The wiped party is now handled by the team wipe rule.
        TeamWipeHandler.queueCheck(event.getPlayer());
    }
}
