// Stand-in for Minecraft.
package net.minecraft.network.chat;

public interface Component {
    /** The text as a player reads it, with translation keys resolved. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
