// Stand-in for Minecraft's InventoryMenu (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own inventory as a menu (container id 0): main, armour and offhand slots. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inv, Player owner) {
        super(null, 0);
        // No crafting slots; the index equals the inventory slot, unlike the game.
        for (int i = 0; i < inv.m_6643_(); i++) m_38897_(new Slot(inv, i, 8 + i % 9 * 18, 84 + i / 9 * 18));
    }
    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
