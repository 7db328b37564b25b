// Stand-in for Minecraft's TieredItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

/** A tool or weapon made of a material tier; its durability comes with the properties. */
public class TieredItem extends Item {
    public TieredItem(Properties properties) { super(properties); }
}
