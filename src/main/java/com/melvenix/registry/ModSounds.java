/*
 * Registers the demon king battle sound event under the "melvenix" namespace.
 */
package com.melvenix.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events for the "melvenix" namespace. Each name needs a matching entry in the sounds
 * definition.
 */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melvenix");

    /**
     * The event's own location repeats the registry name; renaming one without the other makes the
     * played id differ from the registered one.
     */
    public static final RegistryObject<SoundEvent> DEMON_KING_BATTLE = SOUNDS.register("demon_king_battle",
            () -> SoundEvent.m_262824_(new ResourceLocation("melvenix", "demon_king_battle")));

    public static void register(IEventBus bus) { SOUNDS.register(bus); }
}
