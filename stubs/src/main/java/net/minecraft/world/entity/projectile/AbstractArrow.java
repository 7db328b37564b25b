// Stand-in for Minecraft's AbstractArrow (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An arrow; its owner is the entity that shot it. */
public abstract class AbstractArrow extends Entity {
    private Entity owner;
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    public Entity m_19749_() { return owner; }
    public void m_5602_(Entity owner) { this.owner = owner; }
}
