// Stand-in for Minecraft's ArmorItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** A piece of armour for one slot, giving some armour points. */
public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);
        private final EquipmentSlot slot;
        Type(EquipmentSlot slot) { this.slot = slot; }
        public EquipmentSlot m_266308_() { return slot; }
    }
    private final Type type;
    private final int defense;
    public ArmorItem(Type type, int defense, Properties properties) { super(properties); this.type = type; this.defense = defense; }
    public Type m_266204_() { return type; }
    public EquipmentSlot m_40402_() { return type.m_266308_(); }
    public int m_40404_() { return defense; }
}
