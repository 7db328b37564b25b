// Stand-in for Minecraft's DataSlot (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

/** One int a menu keeps in step between server and client. */
public abstract class DataSlot {
    public abstract int m_6501_();
    public abstract void m_6422_(int value);
    public static DataSlot m_39401_() {
        return new DataSlot() {
            private int value;
            public int m_6501_() { return value; }
            public void m_6422_(int v) { value = v; }
        };
    }
}
