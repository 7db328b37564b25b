// Stand-in for Minecraft's BlockState (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with one value for each of its properties. Immutable; equal when block and values are equal. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /**
     * A new instance each time, unlike the game's one shared instance per value combination;
     * compare with equals, not ==.
     */
    BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values)); }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean is(Block b) { return m_60713_(b); }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return new BlockState(block, m);
    }

    /**
     * Only air counts, unlike the game, where cave_air and void_air are air too.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_247087_() { return block.properties.replaceable; }
    /**
     * False for every block, unlike the game, where blocks with a block entity such as chests give
     * true.
     */
    public boolean m_155947_() { return false; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties.destroyTime; }

    /** Turns every horizontal direction value the way the rotation says. */
    public BlockState m_60717_(Rotation r) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.replaceAll((p, v) -> v instanceof Direction d && d.stepY == 0 && p.m_6908_().contains(r.m_55954_(d)) ? r.m_55954_(d) : v);
        return new BlockState(block, m);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
