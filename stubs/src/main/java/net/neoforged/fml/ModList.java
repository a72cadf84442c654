// Stand-in for FML's mod list. The host's mods are always there; which optional mods count as
// loaded comes from the system property standin.mods (comma-separated; default: all of them).
package net.neoforged.fml;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new LinkedHashSet<>(List.of("minecraft", "neoforge", "computercraft", "cc_battery"));

    private ModList() {
        String optional = System.getProperty("standin.mods", "create,createaddition,sophisticatedbackpacks");
        Arrays.stream(optional.split(",")).map(String::trim).filter(id -> !id.isEmpty()).forEach(modIds::add);
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Set<String> getModIds() {
        return modIds;
    }
}
