// Stand-in for Minecraft's ArmorItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

/** A piece of armour for the slot its type names, giving some armour points. */
public class ArmorItem extends Item {
    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }
    private final int defense;
    public ArmorItem(Type type, int defense, Properties properties) { super(properties); this.defense = defense; }
    public int m_40404_() { return defense; }
}
