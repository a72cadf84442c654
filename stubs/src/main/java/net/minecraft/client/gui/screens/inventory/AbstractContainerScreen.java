// Stand-in for Minecraft's container screen: centres its image, draws the background and the
// slots' items, finds the hovered slot and shows its item's tooltip (posting
// RenderTooltipEvent.Pre first).
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    @Nullable
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            graphics.renderItem(slot.getItem(), x, y);
            // The hit box is the slot's exact 16 pixels; the game's hover test reaches one pixel
            // further on every side.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) hoveredSlot = slot;
        }
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            ItemStack stack = hoveredSlot.getItem();
            // The flag is always NORMAL here, unlike the game, which uses ADVANCED when the
            // advanced tooltips option is on.
            List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.Default.NORMAL);
            if (!NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(stack, graphics, mouseX, mouseY)).isCanceled()) {
                for (int i = 0; i < lines.size(); i++) graphics.drawString(font, lines.get(i), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFFFF, true);
            }
        }
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    public static void renderSlotHighlight(GuiGraphics graphics, int x, int y, int z) {
        graphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
    }
}
