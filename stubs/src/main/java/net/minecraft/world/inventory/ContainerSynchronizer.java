// Stand-in for Minecraft's container synchroniser: the server side of a menu telling the
// player's client what the menu holds (the open and close screen packets ride along here).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void openScreen(ServerPlayer player, AbstractContainerMenu menu, Component title);

    void sendContents(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried);

    void closeScreen(ServerPlayer player);
}
