// Stand-in for Minecraft's PickaxeItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class PickaxeItem extends TieredItem {
    public PickaxeItem(Properties properties) { super(properties); }
}
