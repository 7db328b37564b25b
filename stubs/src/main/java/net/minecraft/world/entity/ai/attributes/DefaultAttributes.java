// Stand-in for Minecraft's DefaultAttributes (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Attribute sets per entity type: vanilla ones from EntityType, mod ones from EntityAttributeCreationEvent. */
public final class DefaultAttributes {
    private DefaultAttributes() {}
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        // Unknown types get the living-entity set here; the game gives null.
        return s != null ? s : LivingEntity.m_21183_().m_22265_();
    }
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
