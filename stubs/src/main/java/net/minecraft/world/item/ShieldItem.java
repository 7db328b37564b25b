// Stand-in for Minecraft's ShieldItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
