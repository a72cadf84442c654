// Stand-in for Minecraft's registry lookup handed to save and load; this host's registries are
// global, so the provider carries nothing.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }
}
