// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults, readable once the
// config is loaded (this host loads the defaults; ConfigValue.set changes a value).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads the config with every value at its default, as a fresh config file has it. */
    public void loadDefaults() {
        values.forEach(ConfigValue::reset);
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String comment) {
            // This stub ignores the comment, while NeoForge's builder attaches it to the next
            // value defined and writes it into the config file.
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            // Popping an empty path gives the list's IndexOutOfBoundsException here, while
            // NeoForge's builder throws an IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default of " + name + " out of range");
            return add(new IntValue(key(name), defaultValue));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private String key(String name) {
            List<String> parts = new ArrayList<>(path);
            parts.add(name);
            String key = String.join(".", parts);
            if (values.stream().anyMatch(value -> value.key.equals(key))) throw new IllegalArgumentException("Duplicate config key " + key);
            return key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String key;
        private final T defaultValue;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + key);
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        private void reset() {
            value = defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, Boolean defaultValue) {
            super(key, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String key, Integer defaultValue) {
            super(key, defaultValue);
        }
    }
}
