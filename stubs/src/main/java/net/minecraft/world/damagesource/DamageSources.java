// Stand-in for Minecraft's DamageSources (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of the common kinds. */
public class DamageSources {
    /**
     * Fixed constants with hard-coded tags here; Minecraft loads damage types and tags from data.
     */
    public static final DamageType GENERIC = new DamageType("generic", Set.of(DamageTypeTags.BYPASSES_ARMOR));
    public static final DamageType MAGIC = new DamageType("magic", Set.of(DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.f_276146_));
    public static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld", Set.of(DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.f_268738_));
    public static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    public static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    public static final DamageType ARROW = new DamageType("arrow", Set.of(DamageTypeTags.IS_PROJECTILE));
    public static final DamageType THORNS = new DamageType("thorns", Set.of());
    public static final DamageType EXPLOSION = new DamageType("explosion", Set.of(DamageTypeTags.IS_EXPLOSION));

    public DamageSource generic() { return new DamageSource(GENERIC); }
    public DamageSource m_269425_() { return new DamageSource(MAGIC); }
    public DamageSource fellOutOfWorld() { return new DamageSource(OUT_OF_WORLD); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, Entity shooter) { return new DamageSource(ARROW, arrow, shooter); }
    public DamageSource m_269374_(Entity thornsOwner) { return new DamageSource(THORNS, thornsOwner); }
    /**
     * Always the one explosion type; Minecraft uses a separate player-explosion type when both
     * entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(EXPLOSION, direct, causing); }
}
