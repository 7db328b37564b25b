// Stand-in for Minecraft's ByteArrayTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] value;

    public ByteArrayTag(byte[] value) { this.value = value; }

    public byte[] getAsByteArray() { return value; }
    @Override public byte m_7060_() { return 7; }
    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(value.clone()); }
    @Override public String m_7916_() { return toString(); }
    @Override public String toString() { return "[B;" + Arrays.toString(value).replaceAll("[\\[\\] ]", "") + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
