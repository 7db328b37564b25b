// Stand-in for Minecraft's ServerBossEvent (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar the server shows to a set of players (kept as a record: players, name, progress, visibility). */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }
    /**
     * Records the bar on the player instead of sending packets, as the game does.
     */
    public void m_6543_(ServerPlayer p) { players.add(p); p.bossBars.add(this); }
    public void m_6539_(ServerPlayer p) { players.remove(p); p.bossBars.remove(this); }
    public void m_7706_() { for (ServerPlayer p : players) p.bossBars.remove(this); players.clear(); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    public void m_8321_(boolean v) { visible = v; }
    public boolean m_8323_() { return visible; }
}
