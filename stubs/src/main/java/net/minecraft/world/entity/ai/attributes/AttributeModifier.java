// Stand-in for Minecraft's AttributeModifier (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
    private final UUID id;
    private final double amount;
    private final Operation operation;
    /**
     * The name is not kept here.
     */
    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this.id = id; this.amount = amount; this.operation = operation; }
    public UUID m_22209_() { return id; }
    public double m_22218_() { return amount; }
    public Operation m_22217_() { return operation; }
}
