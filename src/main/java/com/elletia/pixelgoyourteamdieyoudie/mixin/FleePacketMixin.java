/*
 * Stops the server from handling a flee request when config forbids fleeing. The request goes
 * through if any of these holds: the sender is not a server player, is exempt in creative or
 * spectator mode, is in no battle, has no participant in that battle, or has no able Pokémon.
 * Otherwise the original handler is cancelled before it runs. If the Pokémon named in the packet
 * has fainted, a FailedSwitchFleeTask is sent back. The player may also get a chat message.
 */
package com.elletia.pixelgoyourteamdieyoudie.mixin;

import com.elletia.pixelgoyourteamdieyoudie.PixelGoConfig;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.PixelmonWrapper;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.battles.tasks.FailedSwitchFleeTask;
import com.pixelmonmod.pixelmon.comm.packetHandlers.battles.FleePacket;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FleePacket.class)
public abstract class FleePacketMixin {
    /**
     * Read from the packet being handled; when null, the fainted check below answers false.
     */
    @Shadow
    private UUID fleeingPokemonUUID;

    @Inject(method = "handlePacket", at = @At("HEAD"), cancellable = true, remap = false)
    private void pixelgo$blockFleeing(IPayloadContext context, final CallbackInfo callback) {
        if (!PixelGoConfig.PREVENT_FLEEING.get()) {
            return;
        }

        if (!(context.player() instanceof ServerPlayer serverTrainer)) {
            return;
        }

        if (PixelGoConfig.ALLOW_FLEEING_IN_CREATIVE.get()
                && (serverTrainer.isCreative() || serverTrainer.isSpectator())) {
            return;
        }

        final BattleController bc = BattleRegistry.getBattle(serverTrainer);
        if (bc == null) {
            return;
        }

        final BattleParticipant bp = pixelgo$participantFor(bc, serverTrainer);
        if (bp == null) {
            return;
        }

        // With zero able Pokémon the request is not blocked, so the original handler proceeds.
        if (bp.countAblePokemon() == 0) {
            return;
        }

        // Cancelling at the start means none of the original flee handling runs for this request.
        callback.cancel();

        // The failure task goes back only when the named Pokémon is fainted; a flee from a healthy
        // Pokémon just gets cancelled.
        if (pixelgo$isReplacingFaintedPokemon(bp)) {
            NetworkHelper.sendPacket(serverTrainer, new FailedSwitchFleeTask());
        }

        if (PixelGoConfig.FLEE_BLOCKED_MESSAGE.get()) {
            serverTrainer.sendSystemMessage(Component.translatable("message.pixelgoyourteamdieyoudie.no_fleeing"));
        }
    }

    private boolean pixelgo$isReplacingFaintedPokemon(BattleParticipant bp) {
        if (this.fleeingPokemonUUID == null) {
            return false;
        }

        // A UUID that matches none of this participant's Pokémon yields null, which counts as not
        // fainted.
        final PixelmonWrapper fleeingPokemon = bp.getPokemonFromUUID(this.fleeingPokemonUUID);
        return fleeingPokemon != null && fleeingPokemon.isFainted();
    }

    private BattleParticipant pixelgo$participantFor(BattleController bc, ServerPlayer player) {
        for (BattleParticipant bp : bc.participants()) {
            // Compares by reference against the participant's player field, skips non-player
            // participants and returns the first match.
            if (bp instanceof PlayerParticipant playerParticipant && playerParticipant.player == player) {
                return bp;
            }
        }

        return null;
    }
}
