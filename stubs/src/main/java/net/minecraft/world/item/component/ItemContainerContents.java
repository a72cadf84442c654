// Stand-in for Minecraft's ItemContainerContents: an immutable list of stacks held in a component
// or an attachment.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    /**
     * Saves a plain list of stacks here; the game saves each non-empty stack with its slot index.
     */
    public static final Codec<ItemContainerContents> CODEC =
            ItemStack.CODEC.listOf().xmap(ItemContainerContents::fromItems, contents -> contents.items);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of((buf, contents) -> {
        FriendlyByteBuf.writeVarInt(buf, contents.items.size());
        contents.items.forEach(stack -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack));
    }, buf -> {
        List<ItemStack> items = new ArrayList<>();
        for (int i = FriendlyByteBuf.readVarInt(buf); i > 0; i--) items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        return new ItemContainerContents(items);
    });

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /**
     * Trailing empty stacks are kept, so getSlots counts them; the game trims them.
     */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public int getSlots() {
        return items.size();
    }

    /** A copy of the first stack, or empty. */
    public ItemStack copyOne() {
        return items.isEmpty() ? ItemStack.EMPTY : items.get(0).copy();
    }
}
