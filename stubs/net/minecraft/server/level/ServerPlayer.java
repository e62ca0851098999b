// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** Packets sent to this player's client. */
    public final List<Object> packets = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, String name) {
        super(server.level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    /** Tells every player on the server how this one died. */
    @Override
    public void die(DamageSource source) {
        // This only broadcasts the message; unlike Minecraft, nothing drops and the
        // showDeathMessages rule is not checked.
        Component message = Component.translatable("death.attack." + source.getMsgId(), getDisplayName());
        server.getPlayerList().getPlayers().forEach(player -> player.sendSystemMessage(message));
    }
}
