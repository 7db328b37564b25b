// Stand-in for Minecraft's IntArrayTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) { this.value = value; }

    public int[] getAsIntArray() { return value; }
    @Override public byte m_7060_() { return 11; }
    @Override public IntArrayTag m_6426_() { return new IntArrayTag(value.clone()); }
    @Override public String m_7916_() { return toString(); }
    @Override public String toString() { return "[I;" + Arrays.toString(value).replaceAll("[\\[\\] ]", "") + "]"; }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
