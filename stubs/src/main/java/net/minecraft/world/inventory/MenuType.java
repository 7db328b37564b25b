// Stand-in for Minecraft's MenuType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

/** A registered kind of menu; it builds the client-side menu from the container id, the local inventory and the extra bytes. */
public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    private final MenuSupplier<T> constructor;
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    @Override public T create(int id, Inventory inv, FriendlyByteBuf extra) {
        return constructor instanceof IContainerFactory<T> f ? f.create(id, inv, extra) : constructor.m_39994_(id, inv);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> { T m_39994_(int id, Inventory inv); }
}
