// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    public final Map<String, Integer> stats = new HashMap<>();
    /** What this player has read in chat. */
    public final List<Component> chat = new ArrayList<>();
    public boolean creative;
    public boolean spectator;

    public Player(Level level, String name) {
        super(level, name);
        profile = new GameProfile(getUUID(), name);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void awardStat(String stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** A creative player takes no damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Blocks every source in creative, where Minecraft still lets damage that bypasses
        // invulnerability, such as the void, through.
        return !creative && super.hurt(source, amount);
    }
}
