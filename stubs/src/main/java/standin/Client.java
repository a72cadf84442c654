// Stand-in game driver, client half: the client player with its own copy of the inventory and
// open menu (kept in sync from the server through the network codecs), the open screen, frames
// and clicks.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import dan200.computercraft.client.gui.ComputerScreen;
import dan200.computercraft.client.gui.TurtleScreen;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;
import dan200.computercraft.shared.computer.inventory.ComputerMenuWithoutInventory;
import dan200.computercraft.shared.turtle.inventory.TurtleMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Client implements ContainerSynchronizer {
    public final Minecraft minecraft = Minecraft.getInstance();
    public final Player player = new Player(null);
    private final Game game;
    ServerPlayer serverPlayer;

    Client(Game game) {
        this.game = game;
        minecraft.player = player;
    }

    void connect(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        serverPlayer.setSynchronizer(this);
        NetworkRegistry.clientOf = sent -> sent == serverPlayer ? player : null;
        NetworkRegistry.serverPlayer = () -> serverPlayer;
    }

    /** A stack as the client receives it: encoded and decoded with the network codec. */
    static ItemStack received(ItemStack stack) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
        return ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
    }

    /** The server opened a computer's menu: the client makes its own and the matching screen. */
    @Override
    public void openScreen(ServerPlayer sender, AbstractContainerMenu menu, Component title) {
        if (!(menu instanceof AbstractComputerMenu computer)) return;
        ItemStack display = received(computer.getDisplayStack());
        if (menu instanceof TurtleMenu) {
            TurtleMenu mine = new TurtleMenu(menu.containerId, null, display);
            player.containerMenu = mine;
            minecraft.setScreen(new TurtleScreen(mine, player.getInventory(), title));
        } else {
            ComputerMenuWithoutInventory mine = new ComputerMenuWithoutInventory(menu.containerId, null, display);
            player.containerMenu = mine;
            minecraft.setScreen(new ComputerScreen<>(mine, player.getInventory(), title));
        }
    }

    @Override
    public void sendContents(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried) {
        AbstractContainerMenu mine = player.containerMenu;
        if (mine.containerId != menu.containerId) return;
        for (int i = 0; i < items.size() && i < mine.slots.size(); i++) {
            Slot slot = mine.getSlot(i);
            slot.container.setItem(slot.getContainerSlot(), received(items.get(i)));
        }
        mine.setCarried(received(carried));
    }

    @Override
    public void closeScreen(ServerPlayer sender) {
        player.closeContainer();
        minecraft.setScreen(null);
    }

    /** The player opens the inventory screen (a client-only screen over menu 0). */
    public void openInventory() {
        minecraft.setScreen(new InventoryScreen(player));
    }

    /** The player closes the screen; the server closes the menu too. */
    public void closeScreen() {
        minecraft.setScreen(null);
        player.closeContainer();
        serverPlayer.doCloseContainer();
    }

    /** One frame: block entity renderers, then the screen and ScreenEvent.Render.Post. */
    public GuiGraphics frame(int mouseX, int mouseY) {
        minecraft.getItemRenderer().rendered.clear();
        game.level.blockEntities().forEach(Client::render);
        GuiGraphics graphics = new GuiGraphics();
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        }
        return graphics;
    }

    private static <T extends BlockEntity> void render(T blockEntity) {
        BlockEntityRenderer<T> renderer = BlockEntityRenderers.get(blockEntity);
        if (renderer != null) renderer.render(blockEntity, 0, new PoseStack(), new MultiBufferSource() { }, LightTexture.FULL_BRIGHT, 0);
    }

    /** A mouse click on the screen: ScreenEvent.MouseButtonPressed.Pre first; cancelled, the screen never sees it. */
    public void click(double mouseX, double mouseY, int button) {
        Screen screen = minecraft.screen;
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled()) {
            screen.mouseClicked(mouseX, mouseY, button);
        }
    }
}
