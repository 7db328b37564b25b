// Stand-in for Minecraft's ListTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type (the type of its first element). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte getElementType() { return type; }

    private void check(Tag t, boolean onlyElement) {
        // A type mismatch throws IllegalArgumentException here; the game throws
        // UnsupportedOperationException, and its set never changes a list's type.
        if (!list.isEmpty() && !onlyElement && t.m_7060_() != type) throw new IllegalArgumentException("Tag type " + t.m_7060_() + " in a list of type " + type);
        type = t.m_7060_();
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public void add(int i, Tag t) { check(t, false); list.add(i, t); }
    @Override public Tag set(int i, Tag t) { check(t, size() == 1); return list.set(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }

    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public CompoundTag m_128728_(int i) { return getCompound(i); }
    /** getString: the element as text, "" when out of range. */
    public String m_128778_(int i) { return i >= 0 && i < size() ? get(i).m_7916_() : ""; }

    @Override public byte m_7060_() { return 9; }
    @Override public String m_7916_() { return toString(); }
    @Override public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : list) l.add(t.m_6426_());
        return l;
    }
    @Override public String toString() { return list.toString().replace(", ", ","); }
}
