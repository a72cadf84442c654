// Stand-in for NeoForge's tooltip events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    private final ItemStack stack;
    private final GuiGraphics graphics;
    private final int x;
    private final int y;

    /**
     * Unlike NeoForge's tooltip event, this one carries no font or tooltip lines, and Pre cannot
     * move the tooltip or change its font.
     */
    protected RenderTooltipEvent(ItemStack stack, GuiGraphics graphics, int x, int y) {
        this.stack = stack;
        this.graphics = graphics;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public GuiGraphics getGraphics() {
        return graphics;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Before an item's tooltip is drawn; cancelled, none is drawn. */
    public static class Pre extends RenderTooltipEvent implements ICancellableEvent {
        public Pre(ItemStack stack, GuiGraphics graphics, int x, int y) {
            super(stack, graphics, x, y);
        }
    }
}
