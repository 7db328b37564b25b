// Stand-in for Forge's EnchantmentLevelSetEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** An enchanting table works out the level offered in one row for an item; handlers may change it. */
public class EnchantmentLevelSetEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final int row, power, originalLevel;
    private final ItemStack item;
    private int enchantLevel;
    public EnchantmentLevelSetEvent(Level level, BlockPos pos, int row, int power, ItemStack item, int enchantLevel) {
        this.level = level; this.pos = pos; this.row = row; this.power = power; this.item = item; this.originalLevel = enchantLevel; this.enchantLevel = enchantLevel;
    }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public int getEnchantRow() { return row; }
    public int getPower() { return power; }
    public ItemStack getItem() { return item; }
    public int getOriginalLevel() { return originalLevel; }
    public int getEnchantLevel() { return enchantLevel; }
    public void setEnchantLevel(int level) { enchantLevel = level; }
}
