// Stand-in for CC: Tweaked's computer block.
package dan200.computercraft.shared.computer.blocks;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unlike CC: Tweaked's computer block, this one has no facing or on/off block-state properties.
 */
public class ComputerBlock<T extends AbstractComputerBlockEntity> extends AbstractComputerBlock<T> {
    public ComputerBlock(Properties properties, Supplier<? extends BlockEntityType<? extends T>> type) {
        super(properties, type);
    }
}
