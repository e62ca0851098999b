// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One world, its players and the host steps of the game around the mod. */
public class MinecraftServer {
    public final Level level = new Level(this, false);
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    /** Queues a task for the server thread; it runs after the current tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    public void login(ServerPlayer player) {
        playerList.players.add(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.players.remove(player);
        level.entities.remove(player);
    }

    public void respawn(ServerPlayer player) {
        // The same player object is healed in place, where Minecraft builds a new ServerPlayer for
        // the respawn.
        player.setHealth(player.getMaxHealth());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    /** Entity ticks, then the end of the server tick, then the queued tasks. */
    public void tick() {
        level.gameTime++;
        // Only the Post tick events are posted; no Pre event fires for entities or the server,
        // unlike NeoForge.
        for (Entity entity : List.copyOf(level.entities)) {
            entity.tickCount++;
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public static final class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }
    }
}
