/*
 * Registers this mod's Ponder plugin with Create's Ponder index when register is called.
 */
package com.zenvatec.ccbattery.compat.create;

import net.createmod.ponder.foundation.PonderIndex;

/** Ponder registration hooks. */
final class CreatePonderBootstrap {

    private CreatePonderBootstrap() {}

    static void register() {
        PonderIndex.addPlugin(new CCBatteryPonderPlugin());
    }
}
