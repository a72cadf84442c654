// Stand-in for CC: Tweaked's server computer: id, place, on/off state and its Lua APIs (one from
// each registered factory). The Lua machine itself is not run here; the game driver calls the
// APIs' functions.
package dan200.computercraft.shared.computer.core;

import dan200.computercraft.api.component.ComputerComponent;
import dan200.computercraft.api.lua.IComputerSystem;
import dan200.computercraft.api.lua.ILuaAPI;
import dan200.computercraft.api.lua.ILuaAPIFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

public class ServerComputer {
    public static final List<ILuaAPIFactory> FACTORIES = new ArrayList<>();
    /** Every computer that is loaded, by id; the server ticks them all. */
    private static final Map<Integer, ServerComputer> LOADED = new LinkedHashMap<>();
    private static int nextId;

    private final int id;
    private final ComputerFamily family;
    private final Map<ComputerComponent<?>, Object> components;
    private final List<ILuaAPI> apis = new ArrayList<>();
    private ServerLevel level;
    private BlockPos position;
    private boolean on;

    public ServerComputer(ServerLevel level, BlockPos position, int id, ComputerFamily family, Map<ComputerComponent<?>, Object> components) {
        this.level = level;
        this.position = position;
        this.id = id;
        this.family = family;
        this.components = components;
        IComputerSystem system = new ComputerSystem();
        for (ILuaAPIFactory factory : FACTORIES) {
            ILuaAPI api = factory.create(system);
            if (api != null) apis.add(api);
        }
        LOADED.put(id, this);
    }

    public static int nextComputerId() {
        return nextId++;
    }

    @Nullable
    public static ServerComputer get(int id) {
        return LOADED.get(id);
    }

    /** Ticks every loaded computer, as the server does each tick. */
    public static void tickAll() {
        for (ServerComputer computer : List.copyOf(LOADED.values())) computer.tickServer();
    }

    public int getID() {
        return id;
    }

    public ComputerFamily getFamily() {
        return family;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getPosition() {
        return position;
    }

    public void setPosition(ServerLevel level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public List<ILuaAPI> getAPIs() {
        return apis;
    }

    public boolean isOn() {
        return on;
    }

    public void turnOn() {
        on = true;
    }

    public void shutdown() {
        on = false;
    }

    /** The computer's server tick (its Lua machine is not run here). */
    public void tickServer() {
    }

    /** Unloads the computer, as when its block or chunk goes away. */
    public void close() {
        on = false;
        LOADED.remove(id);
    }

    private final class ComputerSystem implements IComputerSystem {
        @Override
        public int getID() {
            return id;
        }

        @Override
        public ServerLevel getLevel() {
            return level;
        }

        @Override
        public BlockPos getPosition() {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public <T> T getComponent(ComputerComponent<T> component) {
            return (T) components.get(component);
        }
    }
}
