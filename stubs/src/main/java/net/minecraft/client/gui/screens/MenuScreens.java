// Stand-in for Minecraft's MenuScreens (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration for a type replaces the first here; Minecraft's MenuScreens throws
        // on a duplicate.
        SCREENS.put(type, constructor);
    }

    // Opens the screen registered for the type on the local client, with the given client menu
    // as the local player's open menu; false when no screen is registered or no player is set.
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> boolean open(MenuType<?> type, M menu, Component title) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        Minecraft mc = Minecraft.m_91087_();
        if (constructor == null || mc.f_91074_ == null) return false;
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(constructor.m_96214_(menu, mc.f_91074_.m_150109_(), title));
        return true;
    }
}
