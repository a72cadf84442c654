/*
 * Keeps a static, per-dimension set of dock positions packed as longs. Docks add themselves on
 * load and on each tick, and remove themselves when removed. findNear returns the stored docks
 * within a spherical radius, closest first.
 */
package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.config.BatteryConfig;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public final class TurtleDockIndex {
    // Packed positions of known docks, per dimension.
    private static final Map<ResourceKey<Level>, LongSet> DOCKS = new ConcurrentHashMap<>();

    private TurtleDockIndex() {}

    /**
     * Positions are keyed by the level's dimension; accessors that are not a full Level are
     * ignored.
     */
    public static void add(final LevelAccessor level, final BlockPos pos) {
        if (level instanceof Level real) {
            DOCKS.computeIfAbsent(real.dimension(), k -> new LongOpenHashSet()).add(pos.asLong());
        }
    }

    public static void remove(final LevelAccessor level, final BlockPos pos) {
        if (level instanceof Level real) {
            final LongSet set = DOCKS.get(real.dimension());
            if (set != null) set.remove(pos.asLong());
        }
    }

    public static int range() { return BatteryConfig.DOCK_RANGE.get(); }

    public static List<BlockPos> findNear(final Level level, final BlockPos center) {
        return findNear(level, center, range());
    }

    // Docks within range of center, nearest first.
    public static List<BlockPos> findNear(final Level level, final BlockPos center, final int range) {
        final LongSet set = DOCKS.get(level.dimension());
        // A missing set, an empty set or a negative range gives an immutable empty list.
        if (set == null || set.isEmpty() || range < 0) return List.of();
        // Compared against squared distance, so the search is a sphere. Example: range 16 gives
        // 256, so a dock offset by (10, 10, 10), distSqr 300, is excluded.
        final int rangeSq = range * range;
        final List<BlockPos> found = new ArrayList<>();
        final LongIterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final long packed = iterator.nextLong();
            final BlockPos pos = BlockPos.of(packed);
            if (pos.distSqr(center) <= rangeSq) found.add(pos.immutable());
        }
        found.sort(Comparator.comparingDouble(p -> p.distSqr(center)));
        return found;
    }
}
