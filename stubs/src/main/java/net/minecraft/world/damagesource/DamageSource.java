// Stand-in for Minecraft's DamageSource (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its type, the entity that dealt it directly (e.g. an arrow) and the one responsible (e.g. the shooter). */
public class DamageSource {
    private final DamageType type;
    private final Entity direct, causing;
    public DamageSource(DamageType type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }

    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return causing; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    @Override public String toString() { return "DamageSource(" + type.msgId() + ")"; }
}
