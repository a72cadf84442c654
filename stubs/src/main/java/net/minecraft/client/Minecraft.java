// Stand-in for Minecraft's client: the player, the open screen, the font and the item renderer.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The GUI-scaled window size screens are laid out in. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    @Nullable
    public Player player;
    @Nullable
    public Level level;
    @Nullable
    public Screen screen;
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    /** Closes the open screen (posting ScreenEvent.Closing) and lays out the new one. */
    public void setScreen(@Nullable Screen next) {
        if (screen != null) NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        screen = next;
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public static class Options {
        public boolean advancedItemTooltips;
    }
}
