// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final Level level;
    private final String name;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean removed;
    public int tickCount;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Always 0 in this stub, as no method sets it, while Minecraft's turns with the entity.
     */
    public float getYRot() {
        return yRot;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public AABB getBoundingBox() {
        // The same 0.6 by 1.8 box for every entity, where Minecraft sizes it from the entity's
        // dimensions.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(double otherX, double otherY, double otherZ) {
        double dx = x - otherX;
        double dy = y - otherY;
        double dz = z - otherZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public Component getName() {
        return Component.translatable(name);
    }

    public Component getDisplayName() {
        return getName();
    }
}
