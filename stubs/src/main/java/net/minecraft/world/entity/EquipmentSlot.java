// Stand-in for Minecraft's EquipmentSlot (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

/** Hand and armour slots; index is the slot's place in its inventory list (armour: feet 0 .. head 3). */
public enum EquipmentSlot {
    MAINHAND(true, 0), OFFHAND(true, 1), FEET(false, 0), LEGS(false, 1), CHEST(false, 2), HEAD(false, 3);
    private final boolean hand;
    private final int index;
    EquipmentSlot(boolean hand, int index) { this.hand = hand; this.index = index; }
    public boolean isHand() { return hand; }
    public int m_20749_() { return index; }
}
