// Stand-in for Minecraft's PotionUtils (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/** A stack's potion lives in its tag under Potion (an id). */
public final class PotionUtils {
    private PotionUtils() {}
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", String.valueOf(BuiltInRegistries.POTION.m_7981_(potion)));
        return stack;
    }
}
