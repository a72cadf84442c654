// Stand-in for CC: Tweaked's computer block: makes its block entity, ticks it on the server and
// opens the computer's menu on a right-click.
package dan200.computercraft.shared.computer.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractComputerBlock<T extends AbstractComputerBlockEntity> extends Block implements EntityBlock {
    private final Supplier<? extends BlockEntityType<? extends T>> type;

    protected AbstractComputerBlock(Properties properties, Supplier<? extends BlockEntityType<? extends T>> type) {
        super(properties);
        this.type = type;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }

    @Nullable
    @Override
    public <A extends BlockEntity> BlockEntityTicker<A> getTicker(Level level, BlockState state, BlockEntityType<A> type) {
        return level.isClientSide ? null : (tickLevel, pos, tickState, blockEntity) -> ((AbstractComputerBlockEntity) blockEntity).serverTick();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // This stub creates the computer and opens its menu for any player and any family; CC:
        // Tweaked refuses a command computer's menu to players who may not use command computers.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AbstractComputerBlockEntity computer) {
            computer.createServerComputer();
            ((ServerPlayer) player).openMenu(computer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
