/*
 * Cancels the client battle manager's run action at its start when config forbids fleeing. It does
 * nothing when there is no local player, when the player is exempt in creative or spectator mode,
 * or when the battle is in ENFORCED_SWITCH mode. When it cancels, an optional chat message
 * explains why.
 */
package com.elletia.pixelgoyourteamdieyoudie.mixin.client;

import com.elletia.pixelgoyourteamdieyoudie.PixelGoConfig;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientBattleManager.class)
public abstract class ClientBattleManagerMixin {
    @Inject(method = "selectRunAction", at = @At("HEAD"), cancellable = true, remap = false)
    private void pixelgo$blockRunButton(UUID pokemonId, CallbackInfo callback) {
        if (!PixelGoConfig.PREVENT_FLEEING.get()) {
            return;
        }

        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        if (PixelGoConfig.ALLOW_FLEEING_IN_CREATIVE.get() && (mc.player.isCreative() || mc.player.isSpectator())) {
            return;
        }

        // Casting through Object lets the mixin call the target instance's own methods.
        final ClientBattleManager manager = (ClientBattleManager) (Object) this;
        // In ENFORCED_SWITCH mode the run action is left to the original method.
        if (manager.getMode() == BattleMode.ENFORCED_SWITCH) {
            return;
        }

        callback.cancel();
        if (PixelGoConfig.FLEE_BLOCKED_MESSAGE.get()) {
            // The false argument puts the message in chat instead of the action bar.
            mc.player.displayClientMessage(Component.translatable("message.pixelgoyourteamdieyoudie.no_fleeing"), false);
        }
    }
}
