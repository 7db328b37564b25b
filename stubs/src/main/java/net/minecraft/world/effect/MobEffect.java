// Stand-in for Minecraft's MobEffect (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory m_19483_() { return category; }
    public int m_19484_() { return color; }
    public String m_19481_() { var id = BuiltInRegistries.MOB_EFFECT.m_7981_(this); return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_(); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.MOB_EFFECT.m_7981_(this)); }
}
