// Stand-in for NeoForge's item capability: providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) {
        return new ItemCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        // A second provider for the same item replaces the first here, while NeoForge keeps them
        // all and asks them in order.
        providers.put(item, provider);
    }

    @Nullable
    public T getCapability(ItemStack stack, @Nullable C context) {
        ICapabilityProvider<ItemStack, C, T> provider = stack.isEmpty() ? null : providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }
}
