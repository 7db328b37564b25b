// Stand-in for Minecraft's AttributeInstance (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/** An entity's value for one attribute: a base value plus modifiers (adds, then base multipliers, then total multipliers). */
public class AttributeInstance {
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    public AttributeInstance(double base) { this.base = base; }

    public double m_22115_() { return base; }
    public void m_22100_(double v) { base = v; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22118_(AttributeModifier m) {
        if (modifiers.containsKey(m.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.m_22209_(), m);
    }
    public void m_22120_(UUID id) { modifiers.remove(id); }

    public double m_22135_() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1 + m.m_22218_();
        // Unlike the game, the result is not clamped to the attribute's range.
        return r;
    }
}
