/*
 * Registers one harmful mob effect, the demon king curse, under the "melvenix" namespace; the hex
 * argument is its display color.
 */
package com.melvenix.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mob effects for the "melvenix" namespace.
 */
public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "melvenix");

    /**
     * The empty braces create an anonymous subclass, so the effect adds no behaviour of its own
     * beyond the base class.
     */
    public static final RegistryObject<MobEffect> DEMON_KING_CURSE = EFFECTS.register("demon_king_curse",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x7A1010) {});

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
