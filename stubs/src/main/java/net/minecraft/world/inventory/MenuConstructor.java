// Stand-in for Minecraft's MenuConstructor (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu m_7208_(int id, Inventory inv, Player player);
}
