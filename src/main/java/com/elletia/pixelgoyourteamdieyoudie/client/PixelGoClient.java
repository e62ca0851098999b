/*
 * Client-only entry point that registers the totem tooltip handler's static listeners on the
 * NeoForge game event bus.
 */
package com.elletia.pixelgoyourteamdieyoudie.client;

import com.elletia.pixelgoyourteamdieyoudie.PixelGo;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = PixelGo.MOD_ID, dist = Dist.CLIENT)
public class PixelGoClient {
    public PixelGoClient(IEventBus modEventBus, ModContainer modContainer) {
        NeoForge.EVENT_BUS.register(TotemTooltipHandler.class);
    }
}
