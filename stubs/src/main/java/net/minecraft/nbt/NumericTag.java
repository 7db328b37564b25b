// Stand-in for Minecraft's numeric tags (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

/** Byte (1), short (2), int (3), long (4), float (5) and double (6) values in one class, told apart by id. */
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    public Number getAsNumber() { return value; }
    @Override public byte m_7060_() { return id; }
    @Override public NumericTag m_6426_() { return this; }
    /**
     * Gives no type suffix (5 rather than 5b), unlike the game's getAsString.
     */
    @Override public String m_7916_() { return value.toString(); }
    @Override public String toString() { return value + switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 13 + id; }
}
