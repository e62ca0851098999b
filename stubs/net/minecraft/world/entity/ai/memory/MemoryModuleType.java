// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.ai.behavior.EntityTracker;

public final class MemoryModuleType<U> {
    /**
     * Unregistered here, while Minecraft's are registry entries.
     */
    public static final MemoryModuleType<EntityTracker> LOOK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
}
