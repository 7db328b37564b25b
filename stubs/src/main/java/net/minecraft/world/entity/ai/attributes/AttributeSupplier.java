// Stand-in for Minecraft's AttributeSupplier (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes an entity type has, with their base values. */
public class AttributeSupplier {
    final Map<Attribute, Double> values;
    private AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }

    public AttributeInstance create(Attribute a) { Double v = values.get(a); return v == null ? null : new AttributeInstance(v); }
    public Iterable<Attribute> attributes() { return values.keySet(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; }
        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
