// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

/** A damage type as its data file gives it. */
public record DamageType(String messageId) {
}
