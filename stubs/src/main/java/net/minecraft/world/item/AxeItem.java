// Stand-in for Minecraft's AxeItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(Properties properties) { super(properties); }
}
