// Stand-in for Minecraft's EquipmentSlot (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

/** Hand and armour slots; index is the slot's place in its inventory list (armour: feet 0 .. head 3). */
public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);
    private final int index;
    EquipmentSlot(int index) { this.index = index; }
    public int m_20749_() { return index; }
}
