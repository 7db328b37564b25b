/*
 * Keeps a server-wide tally of each player's contract score, completions and failures, stored as a
 * list of compound tags under "Players". get returns the stored instance, built by load or, when
 * none is stored, by the no-argument constructor. completed and failed update the player's entry,
 * creating it on first use, and then call m_77762_. top and position each sort a fresh copy of the
 * entries with the same rankingOrder, so a player's position always matches their place in the top
 * list.
 */
package com.melvenix.guild;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class GuildLeaderboardData extends SavedData {
    public static final String ID = "melvenix_leaderboard";
    /**
     * Mutable per-player record keyed by uuid in entries; name is overwritten on every update, so
     * it follows the player's current profile name.
     */
    public static class Entry {
        public final UUID uuid;
        public String name;
        public int score, completed, failed;
        Entry(UUID uuid, String name) { this.uuid=uuid; this.name=name; }
    }
    private final Map<UUID, Entry> entries = new HashMap<>();
    public static GuildLeaderboardData load(CompoundTag tag) {
        GuildLeaderboardData d = new GuildLeaderboardData();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("Players", 10);
        // Each stored player is read on its own, so an element whose read throws is skipped
        // without stopping the rest of the load.
        for (int i=0;i<list.size();i++) { CompoundTag t=list.m_128728_(i); try { UUID u=t.m_128342_("UUID"); Entry e=new Entry(u,t.m_128461_("Name")); e.score=t.m_128451_("Score"); e.completed=t.m_128451_("Completed"); e.failed=t.m_128451_("Failed"); d.entries.put(u,e);} catch(Exception ignored){} }
        return d;
    }
    public static GuildLeaderboardData get(MinecraftServer server) { return server.m_129783_().m_8895_().m_164861_(GuildLeaderboardData::load, GuildLeaderboardData::new, ID); }
    @Override public CompoundTag m_7176_(CompoundTag tag) { ListTag list=new ListTag(); for (Entry e:entries.values()) { CompoundTag t=new CompoundTag(); t.m_128362_("UUID",e.uuid); t.m_128359_("Name",e.name); t.m_128405_("Score",e.score); t.m_128405_("Completed",e.completed); t.m_128405_("Failed",e.failed); list.add(t); } tag.m_128365_("Players", list); return tag; }
    /**
     * computeIfAbsent sets the name only when the entry is created, so the assignment after it is
     * what refreshes the name on existing entries.
     */
    private Entry entry(ServerPlayer p) { Entry e=entries.computeIfAbsent(p.m_20148_(), id -> new Entry(id,p.m_36316_().getName())); e.name=p.m_36316_().getName(); return e; }
    /**
     * Points grow with rank: completing a C contract adds 7, so three C completions raise score by
     * 21, while an S completion adds 25.
     */
    public void completed(ServerPlayer p, GuildRank r) { Entry e=entry(p); e.completed++; e.score+=switch(r){case F->1; case E->2; case D->4; case C->7; case B->11; case A->17; case S->25;}; m_77762_(); }
    public void failed(ServerPlayer p) { Entry e=entry(p); e.failed++; m_77762_(); }
    /**
     * Higher score ranks first, then more completions, then fewer failures, then name ignoring
     * case; two players on 20 points with 5 and 3 completions rank in that order.
     */
    private static Comparator<Entry> rankingOrder() {
        return Comparator
            .comparingInt((Entry e) -> e.score).reversed()
            .thenComparing(Comparator.comparingInt((Entry e) -> e.completed).reversed())
            .thenComparingInt(e -> e.failed)
            .thenComparing(e -> e.name, String.CASE_INSENSITIVE_ORDER);
    }
    /**
     * Returns a subList view of the sorted copy, so later changes to entries do not reorder it; a
     * max above the size is clamped, but a negative max makes subList throw.
     */
    public List<Entry> top(int max) { List<Entry> l=new ArrayList<>(entries.values()); l.sort(rankingOrder()); return l.subList(0, Math.min(max,l.size())); }
    /**
     * Positions are 1-based, and 0 means the uuid has no entry.
     */
    public int position(UUID uuid) { List<Entry> l=new ArrayList<>(entries.values()); l.sort(rankingOrder()); for(int i=0;i<l.size();i++) if(l.get(i).uuid.equals(uuid)) return i+1; return 0; }
    public int score(UUID uuid) { Entry e=entries.get(uuid); return e==null?0:e.score; }
}
