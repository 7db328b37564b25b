// Stand-in for Minecraft's HoeItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class HoeItem extends TieredItem {
    public HoeItem(Properties properties) { super(properties); }
}
