// Stand-in for Minecraft's HolderGetter (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Looks entries up by id; unknown ids give the registry's default (or null). */
public interface HolderGetter<T> {
    T m_7745_(ResourceLocation id);
}
