package com.elletia.pixelgoyourteamdieyoudie;

import com.mojang.logging.LogUtils;
import com.pixelmonmod.pixelmon.Pixelmon;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * PixelGO: Your Team Dies, You Die.
 *
 * Registers the config and the event handlers of the mod.
 */
@Mod(PixelGo.MOD_ID)
public class PixelGo {
    /**
     * Also the namespace of TEAM_WIPE, so changing it changes that damage type's registry id as
     * well.
     */
    public static final String MOD_ID = "pixelgoyourteamdieyoudie";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Damage type used for the death caused by the party-wipe rule. */
    public static final ResourceKey<DamageType> TEAM_WIPE = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "team_wipe"));

    public PixelGo(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as a COMMON config, so every PixelGoConfig value the handlers read comes from
        // this one spec.
        modContainer.registerConfig(ModConfig.Type.COMMON, PixelGoConfig.SPEC);

        // Classes rather than instances are registered, so only their static @SubscribeEvent
        // methods get subscribed.
        NeoForge.EVENT_BUS.register(TeamWipeHandler.class);
        NeoForge.EVENT_BUS.register(SpawnerAggressionHandler.class);
        NeoForge.EVENT_BUS.register(TrainerAggressionHandler.class);

        // Pixelmon's events are posted on Pixelmon's own bus, not the NeoForge one.
        Pixelmon.EVENT_BUS.register(PixelmonEvents.class);

        LOGGER.info("PixelGO loaded - keep at least one Pokemon standing.");
    }
}
