// Stand-in for Ponder's selection: a set of scene positions.
package net.createmod.ponder.api.scene;

import java.util.Set;

import net.minecraft.core.BlockPos;

public record Selection(Set<BlockPos> positions) {
}
