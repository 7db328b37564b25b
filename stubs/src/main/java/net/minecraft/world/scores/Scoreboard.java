// Stand-in for Minecraft's Scoreboard (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Teams by name, and the one team each player name is in. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam t = new PlayerTeam(name);
        teams.put(name, t);
        return t;
    }
    public void m_83475_(PlayerTeam team) { teams.remove(team.m_5758_()); for (String p : team.m_6809_()) teamsByPlayer.remove(p); }
    public Collection<PlayerTeam> m_83491_() { return teams.values(); }
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
    public boolean m_6546_(String player, PlayerTeam team) {
        if (m_83500_(player) != null) m_83495_(player);
        teamsByPlayer.put(player, team);
        return team.m_6809_().add(player);
    }
    public boolean m_83495_(String player) {
        PlayerTeam t = teamsByPlayer.remove(player);
        return t != null && t.m_6809_().remove(player);
    }
}
