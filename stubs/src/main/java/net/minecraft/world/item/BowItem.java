// Stand-in for Minecraft's BowItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
