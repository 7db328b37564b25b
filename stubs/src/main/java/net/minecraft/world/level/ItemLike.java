// Stand-in for Minecraft's ItemLike (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
