// Stand-in for Minecraft's text style: only its colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable ChatFormatting getColor) {
    public static final Style EMPTY = new Style(null);
}
