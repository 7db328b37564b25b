// Stand-in for Minecraft's MenuProvider (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
