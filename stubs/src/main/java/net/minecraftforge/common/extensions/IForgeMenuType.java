// Stand-in for Forge's IForgeMenuType (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    /** A menu type whose client menus are built with the extra bytes the server wrote when opening. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new MenuType<>(factory); }
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
