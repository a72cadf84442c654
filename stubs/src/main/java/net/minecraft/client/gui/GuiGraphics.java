// Stand-in for Minecraft's GuiGraphics: records what is drawn, so a run can read it back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Coordinates are stored as given, with no pose applied, unlike the game, whose fill
     * transforms them by the current pose matrix.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(x1, y1, x2, y2, color));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text.getString(), x, y, color));
        // The shadow flag is ignored here; the game draws a drop shadow when it is true.
        return x + font.width(text);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add(new Sprite(sprite, x, y, width, height));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add(new Item(stack.copy(), x, y));
    }

    /** The count and bar drawn over an item; nothing this host records. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public sealed interface Drawn permits Fill, Text, Sprite, Item {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) implements Drawn {
    }

    public record Text(String text, int x, int y, int color) implements Drawn {
    }

    public record Sprite(ResourceLocation sprite, int x, int y, int width, int height) implements Drawn {
    }

    public record Item(ItemStack stack, int x, int y) implements Drawn {
    }
}
