// Stand-in for Minecraft's SoundEvents (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only six of the game's many sound events are defined here, each registered in the sound event
 * registry when the class loads.
 */
public final class SoundEvents {
    private SoundEvents() {}
    public static final SoundEvent f_11713_ = reg("item.book.page_turn");
    public static final SoundEvent f_12275_ = reg("entity.player.levelup");
    public static final Holder.Reference<SoundEvent> f_12355_ = new Holder.Reference<>(ResourceKey.m_135785_(Registries.SOUND_EVENT, new ResourceLocation("event.raid.horn")), reg("event.raid.horn"));
    public static final SoundEvent f_12496_ = reg("ui.toast.challenge_complete");
    public static final SoundEvent f_12507_ = reg("entity.villager.no");
    public static final SoundEvent f_12563_ = reg("entity.wither.spawn");

    private static SoundEvent reg(String id) { ResourceLocation rl = new ResourceLocation(id); return BuiltInRegistries.SOUND_EVENT.register(rl, SoundEvent.m_262824_(rl)); }
}
