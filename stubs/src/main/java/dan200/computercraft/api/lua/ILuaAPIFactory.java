// Stand-in for CC: Tweaked's Lua API factory: one API per computer.
package dan200.computercraft.api.lua;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ILuaAPIFactory {
    @Nullable
    ILuaAPI create(IComputerSystem computer);
}
