// Stand-in for Minecraft.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /**
     * Holds items only, unlike Minecraft.
     */
    public static final Registry<Item> ITEM = Items.REGISTRY;
}
