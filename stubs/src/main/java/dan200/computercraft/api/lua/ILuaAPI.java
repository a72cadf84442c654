// Stand-in for CC: Tweaked's Lua API: a global table (and module) whose @LuaFunction methods Lua
// can call.
package dan200.computercraft.api.lua;

import org.jetbrains.annotations.Nullable;

public interface ILuaAPI {
    String[] getNames();

    @Nullable
    default String getModuleName() {
        return null;
    }
}
