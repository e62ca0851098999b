// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.ai.behavior.EntityTracker;

public record WalkTarget(EntityTracker target, float speedModifier, int closeEnoughDist) {
}
