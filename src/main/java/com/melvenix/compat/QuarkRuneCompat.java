package com.melvenix.compat;

import com.melvenix.guild.ArmorerRarity;

import net.minecraft.world.item.ItemStack;

/**
 * Optional Quark compatibility. Tags an item with a Quark rune color matching its rarity,
 * plus a marker flag, when Quark is loaded.
 */
public final class QuarkRuneCompat {
  private QuarkRuneCompat() {}

  /**
   * Does nothing unless Quark is loaded, the stack is non-empty and a rarity is given.
   */
  public static void applyRarityRune(ItemStack output, ArmorerRarity rarity) {
    if (!CompatManager.hasQuark() || output.m_41619_() || rarity == null) return;
    // Exhaustive switch over ArmorerRarity; adding a rarity constant breaks compilation until it
    // gets a color here.
    String color = switch (rarity) {
      case COMMON -> "gray";
      case UNCOMMON -> "green";
      case RARE -> "blue";
      case EPIC -> "purple";
      case LEGENDARY -> "orange";
      case UNIQUE -> "yellow";
    };
    // Writes into the stack's tag, creating it if absent; the Melvenix flag marks that the rune
    // came from this code.
    output.m_41784_().m_128359_("quark:RuneColor", color);
    output.m_41784_().m_128379_("MelvenixQuarkRune", true);
  }
}
