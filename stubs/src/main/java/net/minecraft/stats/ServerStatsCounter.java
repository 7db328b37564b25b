// Stand-in for Minecraft's ServerStatsCounter (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic counts. */
public class ServerStatsCounter {
    /**
     * Counts live only in memory; the game saves them per player.
     */
    private final Map<Stat<?>, Integer> values = new HashMap<>();
    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
    public void increment(Stat<?> stat, int by) { values.merge(stat, by, Integer::sum); }
}
