// Stand-in for FML's environment: the physical side, from the system property standin.dist
// (CLIENT unless it says DEDICATED_SERVER).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.valueOf(System.getProperty("standin.dist", "CLIENT"));

    private FMLEnvironment() {
    }
}
