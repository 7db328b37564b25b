// Stand-in for the optional player-class mod's class levels (see README): kept per player and class for real, not that mod's code.
package com.boundclasses;

import net.minecraft.world.entity.player.Player;

/** A player's level in each class, kept in the player's saved data (1 until levelled), and the mastery a level reaches. */
public final class ClassProgress {
    private ClassProgress() {}

    public static int level(Player player, PlayerClass type) {
        String key = "boundclasses:level." + type.name();
        return player.getPersistentData().m_128441_(key) ? player.getPersistentData().m_128451_(key) : 1;
    }

    /** Sets a class's level, as the mod's own class progress does. */
    public static void setLevel(Player player, PlayerClass type, int level) { player.getPersistentData().m_128405_("boundclasses:level." + type.name(), level); }

    public static String mastery(int level) { return level >= 30 ? "Maestro" : level >= 15 ? "Veterano" : level >= 5 ? "Adepto" : "Novato"; }
}
