// Stand-in for Minecraft's DamageTypeTags (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only five of the game's damage type tags are defined here.
 */
public final class DamageTypeTags {
    private DamageTypeTags() {}
    public static final TagKey<DamageType> f_276146_ = key("bypasses_shield");
    public static final TagKey<DamageType> f_268738_ = key("bypasses_invulnerability");
    public static final TagKey<DamageType> BYPASSES_ARMOR = key("bypasses_armor");
    public static final TagKey<DamageType> IS_EXPLOSION = key("is_explosion");
    public static final TagKey<DamageType> IS_PROJECTILE = key("is_projectile");

    private static TagKey<DamageType> key(String id) { return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", id)); }
}
