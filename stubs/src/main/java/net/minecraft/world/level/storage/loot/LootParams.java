// Stand-in for Minecraft's loot parameters: what a block's drops are worked out from.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

import org.jetbrains.annotations.Nullable;

public final class LootParams {
    private LootParams() {
    }

    public static final class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) {
            // A null value leaves any earlier value in place, while the game's builder removes it.
            if (value != null) params.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T> T getOptionalParameter(LootContextParam<T> param) {
            return (T) params.get(param);
        }

        public <T> T getParameter(LootContextParam<T> param) {
            T value = getOptionalParameter(param);
            if (value == null) throw new IllegalArgumentException("No parameter " + param);
            return value;
        }
    }
}
