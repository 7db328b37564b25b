// Stand-in for Minecraft's ShovelItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class ShovelItem extends TieredItem {
    public ShovelItem(Properties properties) { super(properties); }
}
