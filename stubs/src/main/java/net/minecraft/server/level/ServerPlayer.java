// Stand-in for Minecraft's ServerPlayer: opens menus and keeps them in sync with its client.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    @Nullable
    private ContainerSynchronizer synchronizer;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Links the player to its client: its menus send their contents there. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        inventoryMenu.setSynchronizer(synchronizer);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menu.setSynchronizer(synchronizer);
        if (synchronizer != null) synchronizer.openScreen(this, menu, provider.getDisplayName());
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the menu from the server side, telling the client to close its screen. */
    @Override
    public void closeContainer() {
        doCloseContainer();
        if (synchronizer != null) synchronizer.closeScreen(this);
    }

    /** Closes the menu when the client closed its screen. */
    public void doCloseContainer() {
        super.closeContainer();
    }
}
