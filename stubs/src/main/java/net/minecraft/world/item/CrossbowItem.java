// Stand-in for Minecraft's CrossbowItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
    /** Loaded, as the stack's Charged flag says. */
    public static boolean m_40932_(ItemStack stack) { return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged"); }
}
