// Stand-in for Minecraft's SwordItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Properties properties) { super(properties); }
}
