// Stand-in for Minecraft.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CriteriaTriggers {
    public static final UsedTotemTrigger USED_TOTEM = new UsedTotemTrigger();

    /** Records each trainer it fires for, as the advancement would be granted. */
    public static final class UsedTotemTrigger {
        public final List<ServerPlayer> triggered = new ArrayList<>();

        public void trigger(ServerPlayer player, ItemStack stack) {
            triggered.add(player);
        }
    }
}
