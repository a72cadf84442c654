// Stand-in for Minecraft's chat component: literal or translated text.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translation keys resolved through the language files. */
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }
}
