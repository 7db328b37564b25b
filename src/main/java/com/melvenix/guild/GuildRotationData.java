/*
 * Holds a server-wide contract rotation: a key from wall-clock time split into
 * GuildConfig.rotationMinutes periods, a generation counter raised by refresh, and a ten-bit mask
 * of claimed slots with each claimant's name. get loads or creates the instance and then calls
 * ensureCurrent, which clears the generation and all claims once the period changes. Every public
 * instance method, and the save method, calls ensureCurrent first, so none of them returns claims
 * from an earlier period. Claims are saved as "slot=name" strings and parsed back in load.
 */
package com.melvenix.guild;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-wide contract rotation with per-slot claim locks. */
public class GuildRotationData extends SavedData {
    public static final String ID = "melvenix_rotation";
    /**
     * currentKey never returns -1, so a new instance always resets on its first ensureCurrent.
     */
    private int rotationKey = -1;
    private int generation = 0;
    /**
     * Bit n set means slot n is claimed; claim uses only bits 0 to 9.
     */
    private int claimedMask = 0;
    private final Map<Integer, String> claimedBy = new HashMap<>();

    public static GuildRotationData load(CompoundTag tag) {
        GuildRotationData d = new GuildRotationData();
        d.rotationKey = tag.m_128451_("RotationKey");
        d.generation = tag.m_128451_("Generation");
        d.claimedMask = tag.m_128451_("ClaimedMask");
        // 8 = string tag type
        ListTag list = tag.m_128437_("Claims", 8);
        for (int i=0;i<list.size();i++) {
            String entry = list.m_128778_(i);
            // The entry is split at the first '=', so "3=name" puts name into slot 3; an empty or
            // non-numeric slot part is skipped.
            int sep = entry.indexOf('=');
            if (sep > 0) try { d.claimedBy.put(Integer.parseInt(entry.substring(0, sep)), entry.substring(sep+1)); } catch (Exception ignored) {}
        }
        return d;
    }

    public static GuildRotationData get(MinecraftServer server) {
        GuildRotationData d = server.m_129783_().m_8895_().m_164861_(GuildRotationData::load, GuildRotationData::new, ID);
        d.ensureCurrent();
        return d;
    }

    /**
     * With 60 rotation minutes, a period is 3,600,000 ms.
     */
    public static long periodMillis() { return GuildConfig.rotationMinutes() * 60_000L; }
    /**
     * Counts whole periods since the epoch, wrapped to 0..29999.
     */
    public static int currentKey() { return (int) ((System.currentTimeMillis() / periodMillis()) % 30000L); }
    /**
     * Time to the next period boundary: 600,000 ms into a 3,600,000 ms period leaves 3,000,000.
     */
    public static long millisRemaining() { long p = periodMillis(); return p - (System.currentTimeMillis() % p); }

    private void ensureCurrent() {
        int key = currentKey();
        if (rotationKey != key) {
            rotationKey = key;
            generation = 0;
            claimedMask = 0;
            claimedBy.clear();
            m_77762_();
        }
    }

    /**
     * Each refresh shifts the key by 997, wrapped into 0..29999: rotationKey 29500 at generation 1
     * gives 30497, which wraps to 497.
     */
    public int key() { ensureCurrent(); return Math.floorMod(rotationKey + generation * 997, 30000); }
    public int mask() { ensureCurrent(); return claimedMask; }
    /**
     * synchronized, so two claim calls for one slot cannot both pass the mask check; the first one
     * wins.
     */
    public synchronized boolean claim(int slot, String player) {
        ensureCurrent();
        if (slot < 0 || slot >= 10) return false;
        int bit = 1 << slot;
        if ((claimedMask & bit) != 0) return false;
        claimedMask |= bit;
        claimedBy.put(slot, player);
        m_77762_();
        return true;
    }
    public String claimedBy(int slot) { ensureCurrent(); return claimedBy.getOrDefault(slot, ""); }
    /**
     * Keeps the same period but moves to a new generation, which changes key() and releases every
     * slot.
     */
    public void refresh() { ensureCurrent(); generation++; claimedMask = 0; claimedBy.clear(); m_77762_(); }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        // Checking the period before writing means a save after rollover stores the reset state,
        // not the old claims.
        ensureCurrent();
        tag.m_128405_("RotationKey", rotationKey);
        tag.m_128405_("Generation", generation);
        tag.m_128405_("ClaimedMask", claimedMask);
        ListTag list = new ListTag();
        for (Map.Entry<Integer,String> e : claimedBy.entrySet()) list.add(StringTag.m_129297_(e.getKey() + "=" + e.getValue()));
        tag.m_128365_("Claims", list);
        return tag;
    }
}
