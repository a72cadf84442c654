// Stand-in for CC: Tweaked's pocket access: who holds a pocket computer, and where.
package dan200.computercraft.api.pocket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public interface IPocketAccess {
    @Nullable
    Entity getEntity();

    ServerLevel getLevel();
}
