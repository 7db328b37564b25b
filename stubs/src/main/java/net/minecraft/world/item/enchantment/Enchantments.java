// Stand-in for Minecraft's Enchantments (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    private Enchantments() {}
    public static final Enchantment f_44977_ = reg("sharpness");
    public static final Enchantment f_44982_ = reg("looting");
    public static final Enchantment f_44987_ = reg("fortune");

    private static Enchantment reg(String id) { return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation("minecraft", id), new Enchantment()); }
}
