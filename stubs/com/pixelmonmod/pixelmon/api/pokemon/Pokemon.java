// Stand-in for Pixelmon.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.battles.status.NoStatus;
import com.pixelmonmod.pixelmon.comm.EnumUpdateType;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int maxHealth;
    private int health;
    public boolean egg;
    public Object status = NoStatus.noStatus;
    /** What changed and is yet to be sent to the owner's client. */
    public final Set<EnumUpdateType> dirty = EnumSet.noneOf(EnumUpdateType.class);

    public Pokemon(String species, int maxHealth) {
        this.species = PixelmonSpecies.fromNameOrDex(species).orElseThrow();
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public Component getDisplayName() {
        return Component.translatable(species.getName());
    }

    public boolean isEgg() {
        return egg;
    }

    public boolean isFainted() {
        return health <= 0;
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(int health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void markDirty(EnumUpdateType... types) {
        dirty.addAll(List.of(types));
    }
}
