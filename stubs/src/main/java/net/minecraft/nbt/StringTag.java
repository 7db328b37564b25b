// Stand-in for Minecraft's StringTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public byte m_7060_() { return 8; }
    @Override public StringTag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    /**
     * Always double quotes; the game switches to single quotes when the text holds a double quote.
     */
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
