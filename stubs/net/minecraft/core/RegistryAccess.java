// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** The data-driven registries of a world: here the damage types alone. */
public class RegistryAccess {
    private final Registry<DamageType> damageTypes = new Registry<>("damage_type", DamageType.class);

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (!key.equals(Registries.DAMAGE_TYPE)) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) damageTypes;
    }
}
