// Stand-in for CC: Tweaked's view of a computer handed to API factories.
package dan200.computercraft.api.lua;

import dan200.computercraft.api.component.ComputerComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

public interface IComputerSystem {
    int getID();

    ServerLevel getLevel();

    BlockPos getPosition();

    @Nullable
    <T> T getComponent(ComputerComponent<T> component);
}
