// Stand-in for the optional legacy skill mod's per-player skill model (see README): levels kept for real, not that mod's code.
package net.bandit.reskillable.common.capabilities;

import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.world.entity.player.Player;

/** A player's skill levels, kept in the player's saved data; 1 until a skill is levelled. */
public final class SkillModel {
    private final Player player;

    private SkillModel(Player player) { this.player = player; }

    public static SkillModel get(Player player) { return new SkillModel(player); }

    public int getSkillLevel(Skill skill) {
        String key = "reskillable:" + skill.name();
        return player.getPersistentData().m_128441_(key) ? player.getPersistentData().m_128451_(key) : 1;
    }

    /** Sets a skill's level, as the mod's own levelling does. */
    public void setSkillLevel(Skill skill, int level) { player.getPersistentData().m_128405_("reskillable:" + skill.name(), level); }
}
