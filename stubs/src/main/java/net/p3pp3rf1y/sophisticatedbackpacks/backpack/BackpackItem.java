// Stand-in for Sophisticated Backpacks' backpack item; its energy capacity stands for the
// battery upgrade it carries (0: none).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;

public class BackpackItem extends Item {
    /** The energy stored in a backpack. */
    public static final DataComponentType<Integer> ENERGY =
            DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build();

    private final int energyCapacity;

    public BackpackItem(Properties properties, int energyCapacity) {
        super(properties.stacksTo(1));
        this.energyCapacity = energyCapacity;
    }

    public int getEnergyCapacity() {
        return energyCapacity;
    }
}
