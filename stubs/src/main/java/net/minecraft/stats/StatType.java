// Stand-in for Minecraft's StatType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A family of statistics, one Stat per value. */
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();
    public Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
