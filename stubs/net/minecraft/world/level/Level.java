// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    private final MinecraftServer server;
    private final RegistryAccess registries = new RegistryAccess();
    public final boolean isClientSide;
    public final List<Entity> entities = new ArrayList<>();
    /** Solid blocks, each as its x, y and z. */
    public final Set<List<Integer>> solidBlocks = new HashSet<>();
    /** Entity events and sounds, as the clients around would see and hear them. */
    public final List<String> effects = new ArrayList<>();
    public long gameTime;

    public Level(MinecraftServer server, boolean isClientSide) {
        this.server = server;
        this.isClientSide = isClientSide;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream().filter(type::isInstance).filter(e -> e.getBoundingBox().intersects(area)).map(type::cast).toList();
    }

    /** The nearest player that the predicate accepts, within the distance of the point. */
    public Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> predicate) {
        Player nearest = null;
        for (Entity entity : entities) {
            // Unlike Minecraft, a null predicate throws here at the first player met, and a
            // negative distance is squared into a limit rather than meaning no limit.
            if (entity instanceof Player player && predicate.test(player) && player.distanceToSqr(x, y, z) <= distance * distance
                    && (nearest == null || player.distanceToSqr(x, y, z) < nearest.distanceToSqr(x, y, z))) {
                nearest = player;
            }
        }
        return nearest;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        effects.add("entity event " + event + " of " + entity.getName().getString());
    }

    public void playSound(Player except, double x, double y, double z, ResourceLocation sound, SoundSource source, float volume, float pitch) {
        // Records only the id and ignores the other arguments, where Minecraft plays the sound to
        // the players near the point except the one given.
        effects.add("sound " + sound);
    }
}
