// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.Entity;

public record EntityTracker(Entity entity, boolean trackEyeHeight) {
}
