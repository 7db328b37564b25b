// Stand-in for Minecraft's PlayerTeam (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;

/** A scoreboard team: name, member names and the prefix shown before members' names. */
public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component prefix = Component.m_237113_("");
    /**
     * Holds no scoreboard, unlike Minecraft's team.
     */
    public PlayerTeam(String name) { this.name = name; }
    public String m_5758_() { return name; }
    public Collection<String> m_6809_() { return players; }
    public void m_83360_(Component prefix) { this.prefix = prefix == null ? Component.m_237113_("") : prefix; }
    public Component m_83364_() { return prefix; }
}
