// Stand-in for Minecraft's Enchantment (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantment {
    private final int maxLevel;
    public Enchantment(int maxLevel) { this.maxLevel = maxLevel; }
    public int m_6586_() { return maxLevel; }
    public String m_44704_() { var id = BuiltInRegistries.ENCHANTMENT.m_7981_(this); return "enchantment." + id.m_135827_() + "." + id.m_135815_(); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ENCHANTMENT.m_7981_(this)); }
}
