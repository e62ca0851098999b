// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private static final double EYE_HEIGHT = 1.6;

    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health = getMaxHealth();
    private float absorption;

    public LivingEntity(Level level, String name) {
        super(level, name);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public float getMaxHealth() {
        return 20;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    /** At no health left the entity dies of the hit. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Drops and the death animation belong to the game; the players' death message to ServerPlayer. */
    public void die(DamageSource source) {
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    /** False when a solid block of the level lies on the line between the two pairs of eyes. */
    public boolean hasLineOfSight(Entity other) {
        double dx = other.getX() - getX();
        double dy = other.getY() - getY();
        double dz = other.getZ() - getZ();
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            List<Integer> block = List.of((int) Math.floor(getX() + dx * t),
                    (int) Math.floor(getY() + EYE_HEIGHT + dy * t), (int) Math.floor(getZ() + dz * t));
            if (level().solidBlocks.contains(block)) {
                return false;
            }
        }
        return true;
    }
}
