// Stand-in for Minecraft.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, DARK_GRAY
}
