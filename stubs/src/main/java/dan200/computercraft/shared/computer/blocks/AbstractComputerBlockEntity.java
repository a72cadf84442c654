// Stand-in for CC: Tweaked's computer block entity: a family, a computer id, and the server
// computer it makes on its first tick and unloads when removed.
package dan200.computercraft.shared.computer.blocks;

import dan200.computercraft.api.component.ComputerComponent;
import dan200.computercraft.shared.computer.core.ComputerFamily;
import dan200.computercraft.shared.computer.core.ServerComputer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractComputerBlockEntity extends BlockEntity implements MenuProvider {
    private final ComputerFamily family;
    private int computerID = -1;
    @Nullable
    private ServerComputer computer;

    protected AbstractComputerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, ComputerFamily family) {
        super(type, pos, state);
        this.family = family;
    }

    public ComputerFamily getFamily() {
        return family;
    }

    @Nullable
    public ServerComputer getServerComputer() {
        return computer;
    }

    public ServerComputer createServerComputer() {
        if (computer == null) {
            // Ids come from a static counter that starts again at zero each run; CC: Tweaked
            // allocates ids per world, so they are not reused after a restart.
            if (computerID < 0) computerID = ServerComputer.nextComputerId();
            computer = new ServerComputer((ServerLevel) level, worldPosition, computerID, family, components());
        }
        return computer;
    }

    /** What the computer is attached to (a turtle names itself). */
    protected Map<ComputerComponent<?>, Object> components() {
        return Map.of();
    }

    public void serverTick() {
        createServerComputer();
    }

    /** Takes over another block entity's computer, as a moving turtle does. */
    protected void transferStateFrom(AbstractComputerBlockEntity copy) {
        computerID = copy.computerID;
        computer = copy.computer;
        copy.computer = null;
        if (computer != null) computer.setPosition((ServerLevel) level, worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (computer != null) computer.close();
        computer = null;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the id is saved here; CC: Tweaked also saves the computer's label and whether it is
        // on.
        if (computerID >= 0) tag.putInt("ComputerId", computerID);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        computerID = tag.contains("ComputerId") ? tag.getInt("ComputerId") : -1;
    }
}
