// Stand-in for Minecraft's Property (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block-state property with its possible values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    protected Property(String name, Class<T> type) { this.name = name; this.type = type; }
    public String m_61708_() { return name; }
    public Class<T> m_61709_() { return type; }
    public abstract List<T> m_6908_();
    public abstract String m_6940_(T value);
    public Optional<T> m_6215_(String valueName) { return m_6908_().stream().filter(v -> m_6940_(v).equals(valueName)).findFirst(); }
    @Override public String toString() { return name; }
}
