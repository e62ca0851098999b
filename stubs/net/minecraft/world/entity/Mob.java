// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(Level level, String name) {
        super(level, name);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    /** Where the mob turns its head to. */
    public static class LookControl {
        public Entity lookAt;

        /**
         * Ignores both speeds, where Minecraft's turns the head toward the entity over ticks.
         */
        public void setLookAt(Entity entity, float yawSpeed, float pitchSpeed) {
            lookAt = entity;
        }
    }
}
