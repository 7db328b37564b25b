// Stand-in for Minecraft's Potions (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    private Potions() {}
    public static final Potion f_43584_ = reg("poison", new Potion());

    private static Potion reg(String id, Potion p) { return BuiltInRegistries.POTION.register(new ResourceLocation("minecraft", id), p); }
}
