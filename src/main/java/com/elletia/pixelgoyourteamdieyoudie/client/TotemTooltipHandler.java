/*
 * Adds totem description lines to item tooltips on the client, only when the mod and totem
 * features are enabled and TeamWipeHandler.isTotem accepts the stack.
 */
package com.elletia.pixelgoyourteamdieyoudie.client;

import com.elletia.pixelgoyourteamdieyoudie.PixelGoConfig;
import com.elletia.pixelgoyourteamdieyoudie.TeamWipeHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class TotemTooltipHandler {
    private TotemTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!PixelGoConfig.ENABLED.get() || !PixelGoConfig.TOTEM_ENABLED.get() || !TeamWipeHandler.isTotem(event.getItemStack())) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        int healAmount = PixelGoConfig.TOTEM_HEAL_AMOUNT.get();
        // Both translation keys receive the configured heal amount as their argument; the
        // whole-team setting only chooses which wording is shown.
        String key = PixelGoConfig.TOTEM_HEALS_WHOLE_TEAM.get()
                ? "tooltip.pixelgoyourteamdieyoudie.totem.revive_team"
                : "tooltip.pixelgoyourteamdieyoudie.totem.revive_one";

        // Lines are appended after the tooltip's existing entries, in a fixed order: a gold
        // header, a gray revive line, a dark-gray hold hint, and a consumption note only when
        // consumption is configured.
        tooltip.add(Component.translatable("tooltip.pixelgoyourteamdieyoudie.totem.header").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable(key, healAmount).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.pixelgoyourteamdieyoudie.totem.hold").withStyle(ChatFormatting.DARK_GRAY));
        if (PixelGoConfig.CONSUME_TOTEM.get()) {
            tooltip.add(Component.translatable("tooltip.pixelgoyourteamdieyoudie.totem.consumed").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
