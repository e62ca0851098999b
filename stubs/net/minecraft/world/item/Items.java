// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Registry<Item> REGISTRY = new Registry<>(null, Item.class);
    /**
     * Only two items are registered here, unlike Minecraft's full list.
     */
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item STICK = register("stick");

    private static Item register(String path) {
        return REGISTRY.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
    }
}
