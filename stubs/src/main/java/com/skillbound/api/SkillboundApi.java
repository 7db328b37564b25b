// Stand-in for the optional skill-level mod's API (see README): its players' skill levels kept for real, not that mod's code.
package com.skillbound.api;

import net.minecraft.world.entity.player.Player;

/** A player's level per skill id, kept in the player's saved data; 1 until the skill is levelled. */
public final class SkillboundApi {
    private SkillboundApi() {}

    public static int getLevel(Player player, String skill) {
        String key = "skillbound:" + skill;
        return player.getPersistentData().m_128441_(key) ? player.getPersistentData().m_128451_(key) : 1;
    }

    /** Sets a skill's level, as the mod's own levelling does. */
    public static void setLevel(Player player, String skill, int level) { player.getPersistentData().m_128405_("skillbound:" + skill, level); }
}
