// Stand-in for CC: Tweaked's public API entry point: Lua API factories.
package dan200.computercraft.api;

import dan200.computercraft.api.lua.ILuaAPIFactory;
import dan200.computercraft.shared.computer.core.ServerComputer;

public final class ComputerCraftAPI {
    private ComputerCraftAPI() {
    }

    /** Every computer made from now on gets an API from this factory. */
    public static void registerAPIFactory(ILuaAPIFactory factory) {
        ServerComputer.FACTORIES.add(factory);
    }
}
