// Stand-in for Minecraft.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * A bare id here, where Minecraft's is a SoundEvent.
     */
    public static final ResourceLocation TOTEM_USE = ResourceLocation.fromNamespaceAndPath("minecraft", "item.totem.use");
}
