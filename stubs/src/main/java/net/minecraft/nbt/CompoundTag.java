// Stand-in for Minecraft's CompoundTag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags; readable and intermediary names share one map. Missing keys read as 0, "", false or empty. */
public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, so getAllKeys, toString and files written by NbtIo list them
     * in the order they were added. The game's CompoundTag uses a HashMap, which keeps no fixed
     * order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }
    @Override public String m_7916_() { return toString(); }
    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag m_128365_(String key, Tag tag) { return put(key, tag); }
    public void m_128473_(String key) { tags.remove(key); }

    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean m_128441_(String key) { return contains(key); }
    /** contains with a type id; 99 means any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.m_7060_() == type || type == 99 && t instanceof NumericTag);
    }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0; }

    public void m_128405_(String key, int v) { put(key, new NumericTag(3, v)); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void putLong(String key, long v) { put(key, new NumericTag(4, v)); }
    public void m_128356_(String key, long v) { putLong(key, v); }
    public long getLong(String key) { return num(key).longValue(); }
    public long m_128454_(String key) { return getLong(key); }
    public void putBoolean(String key, boolean v) { put(key, new NumericTag(1, (byte) (v ? 1 : 0))); }
    public void m_128379_(String key, boolean v) { putBoolean(key, v); }
    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }
    public boolean m_128471_(String key) { return getBoolean(key); }

    public void putFloat(String key, float v) { put(key, new NumericTag(5, v)); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public void putDouble(String key, double v) { put(key, new NumericTag(6, v)); }
    public double getDouble(String key) { return num(key).doubleValue(); }

    public void putString(String key, String v) { put(key, StringTag.m_129297_(v)); }
    public void m_128359_(String key, String v) { putString(key, v); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public String m_128461_(String key) { return getString(key); }

    public void putUUID(String key, UUID id) { put(key, NbtUtils.createUUID(id)); }
    public void m_128362_(String key, UUID id) { putUUID(key, id); }
    /** Throws IllegalArgumentException when the key holds no UUID. */
    public UUID getUUID(String key) { return NbtUtils.loadUUID(tags.get(key)); }
    public UUID m_128342_(String key) { return getUUID(key); }

    public void m_128388_(String key, long[] v) { put(key, new LongArrayTag(v)); }
    public long[] m_128467_(String key) { return tags.get(key) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0]; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public CompoundTag m_128469_(String key) { return getCompound(key); }
    /** The list under key when its elements have the given type id (or it is empty), else a new empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }
    public ListTag m_128437_(String key, int type) { return getList(key, type); }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.m_129297_(k).toString()).append(':').append(v));
        return b.append('}').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
