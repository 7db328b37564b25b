// Stand-in for Minecraft's LongArrayTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] value;

    public LongArrayTag(long[] value) { this.value = value; }

    public long[] getAsLongArray() { return value; }
    @Override public byte m_7060_() { return 12; }
    @Override public LongArrayTag m_6426_() { return new LongArrayTag(value.clone()); }
    @Override public String m_7916_() { return toString(); }
    /**
     * Elements print without a suffix, as [L;1,2], where the game writes [L;1L,2L].
     */
    @Override public String toString() { return "[L;" + Arrays.toString(value).replaceAll("[\\[\\] ]", "") + "]"; }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
