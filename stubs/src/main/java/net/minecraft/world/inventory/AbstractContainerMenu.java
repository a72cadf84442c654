// Stand-in for Minecraft's container menu: slots, the carried stack, and syncing to the client.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setSynchronizer(@Nullable ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends the slots and the carried stack to the client, as the server does each tick. */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        List<ItemStack> items = slots.stream().map(slot -> slot.getItem().copy()).toList();
        synchronizer.sendContents(this, items, carried.copy());
    }
}
