// Stand-in for Minecraft's SavedData (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** World data saved by name; save and m_7176_ are one method under two names (override either). */
public abstract class SavedData {
    private boolean dirty;
    /**
     * A subclass must override one of these, else they call each other endlessly.
     */
    public CompoundTag m_7176_(CompoundTag tag) { return save(tag); }
    public CompoundTag save(CompoundTag tag) { return m_7176_(tag); }
    public void m_77762_() { dirty = true; }
    public void setDirty() { m_77762_(); }
    public void m_77760_(boolean v) { dirty = v; }
    public boolean m_77764_() { return dirty; }
}
