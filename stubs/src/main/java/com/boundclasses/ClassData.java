// Stand-in for the optional player-class mod's chosen class (see README): kept per player for real, not that mod's code.
package com.boundclasses;

import net.minecraft.world.entity.player.Player;

/** The class a player chose, kept in the player's saved data; null until one is chosen. */
public final class ClassData {
    private ClassData() {}

    public static PlayerClass get(Player player) {
        String name = player.getPersistentData().m_128461_("boundclasses:class");
        return name.isEmpty() ? null : PlayerClass.valueOf(name);
    }

    /** Chooses the player's class, as the mod's own class choice does. */
    public static void set(Player player, PlayerClass chosen) { player.getPersistentData().m_128359_("boundclasses:class", chosen.name()); }
}
