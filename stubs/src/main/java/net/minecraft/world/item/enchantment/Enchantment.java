// Stand-in for Minecraft's Enchantment (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantment {
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ENCHANTMENT.m_7981_(this)); }
}
