// Stand-in for Minecraft's MobEffects (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private MobEffects() {}
    public static final MobEffect f_19596_ = reg("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final MobEffect f_19598_ = reg("haste", MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final MobEffect f_19600_ = reg("strength", MobEffectCategory.BENEFICIAL, 0xFFC700);
    public static final MobEffect f_19603_ = reg("jump_boost", MobEffectCategory.BENEFICIAL, 0xFDFF84);
    public static final MobEffect f_19605_ = reg("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = reg("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final MobEffect f_19607_ = reg("fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    public static final MobEffect f_19609_ = reg("invisibility", MobEffectCategory.BENEFICIAL, 0xF6F6F6);
    public static final MobEffect f_19616_ = reg("health_boost", MobEffectCategory.BENEFICIAL, 0xF87D23);
    public static final MobEffect f_19617_ = reg("absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19619_ = reg("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    public static final MobEffect f_19591_ = reg("slow_falling", MobEffectCategory.BENEFICIAL, 0xF3CFB9);

    /**
     * Effects made here have no attribute modifiers or per-tick behaviour, and this stub's
     * MobEffect constructor drops the category and colour that Minecraft keeps.
     */
    private static MobEffect reg(String id, MobEffectCategory c, int color) { return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", id), new MobEffect(c, color)); }
}
