// Stand-in for Forge's EnchantmentLevelSetEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.enchanting;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** An enchanting table works out the level offered in one row for an item; handlers may change it. */
public class EnchantmentLevelSetEvent extends Event {
    /**
     * Lacks Forge's row, power and original level.
     */
    private final ItemStack item;
    private int enchantLevel;
    public EnchantmentLevelSetEvent(ItemStack item, int enchantLevel) { this.item = item; this.enchantLevel = enchantLevel; }
    public ItemStack getItem() { return item; }
    public int getEnchantLevel() { return enchantLevel; }
    public void setEnchantLevel(int level) { enchantLevel = level; }
}
