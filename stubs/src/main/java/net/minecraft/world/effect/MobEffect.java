// Stand-in for Minecraft's MobEffect (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    /**
     * Category and colour are dropped, unlike Minecraft, which keeps both.
     */
    protected MobEffect(MobEffectCategory category, int color) { }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.MOB_EFFECT.m_7981_(this)); }
}
