// Stand-in for Minecraft's Slot (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One place in a menu showing one slot of a container, at screen position x, y. */
public class Slot {
    public final Container f_40218_;
    private final int slot;
    public int f_40219_;
    public final int f_40220_, f_40221_;
    public Slot(Container container, int slot, int x, int y) { f_40218_ = container; this.slot = slot; f_40220_ = x; f_40221_ = y; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); }
    public boolean m_8010_(Player player) { return true; }
    public boolean m_5857_(ItemStack stack) { return true; }
}
