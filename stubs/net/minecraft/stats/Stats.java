// Stand-in for Minecraft.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType ITEM_USED = new StatType("used");

    /** A kind of statistic; each item gets its own named stat. */
    public record StatType(String name) {
        public String get(Item item) {
            return name + ":" + BuiltInRegistries.ITEM.getKey(item);
        }
    }
}
