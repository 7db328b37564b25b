/*
 * Keeps each player's guild progress in a compound tag named "Melvenix" inside the player's
 * persistent data: reputation, dark coins, rank, active quest and its progress, completed and
 * failed counts, per-quest done flags and a three-entry history. Accessors go through data, and
 * writers end with save, which puts the tag back under the same key. A quest goes from accept,
 * through progress updates, to complete, failActive or abandon, and each of the last three clears
 * the active quest and its progress. Promotion compares rank, reputation, completed count and a
 * promotion quest's done flag with thresholds from GuildConfig.
 */
package com.melvenix.guild;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class GuildPlayerData {
    private static final String ROOT = "Melvenix";
    private GuildPlayerData() {}

    /**
     * Creates the root tag on first access, so every caller reads and writes the same stored tag.
     */
    private static CompoundTag data(ServerPlayer p) {
        CompoundTag pd = p.getPersistentData(); if (!pd.m_128441_(ROOT)) pd.m_128365_(ROOT, new CompoundTag());
        return pd.m_128469_(ROOT);
    }
    private static void save(ServerPlayer p, CompoundTag data) { p.getPersistentData().m_128365_(ROOT, data); }
    public static int reputation(ServerPlayer p) { return data(p).m_128451_("Reputation"); }

    public static int darkCoins(ServerPlayer p) {
        // A negative stored value reads as 0.
        return Math.max(0, data(p).m_128451_("DarkCoins"));
    }
    public static void setDarkCoins(ServerPlayer p, int value) {
        CompoundTag data = data(p);
        data.m_128405_("DarkCoins", Math.max(0, value));
        save(p, data);
    }
    public static void addDarkCoins(ServerPlayer p, int value) {
        // Zero and negative amounts are ignored rather than subtracted.
        if (value > 0) setDarkCoins(p, darkCoins(p) + value);
    }
    /**
     * Nothing changes on refusal: with a balance of 50, spending 30 leaves 20 and returns true,
     * while spending 60 returns false and leaves 50; spending 0 succeeds without change.
     */
    public static boolean spendDarkCoins(ServerPlayer p, int value) {
        if (value < 0 || darkCoins(p) < value) return false;
        setDarkCoins(p, darkCoins(p) - value);
        return true;
    }
    public static GuildRank rank(ServerPlayer p) {
        CompoundTag data = data(p);
        // A missing rank is written as F and saved, so later reads find it; a stored value that is
        // not a rank name falls back to F but stays in the tag.
        if (!data.m_128441_("Rank")) { data.m_128359_("Rank", GuildRank.F.name()); save(p, data); }
        try { return GuildRank.valueOf(data.m_128461_("Rank")); }
        catch (Exception ex) { return GuildRank.F; }
    }
    public static void setRank(ServerPlayer p, GuildRank r) {
        CompoundTag data = data(p);
        data.m_128359_("Rank", r.name());
        save(p, data);
    }

    public static String promotionQuest(GuildRank target) {
        return "melvenix:promotion_" + target.name().toLowerCase();
    }

    public static boolean canPromote(ServerPlayer p) {
        GuildRank current = rank(p);
        GuildRank next = current.next();
        // At S, next() returns S itself, so this check is what blocks promotion past the top rank;
        // the other conditions use the next rank's requirements.
        return current != GuildRank.S
            && reputation(p) >= next.minimumReputation()
            && completedCount(p) >= promotionContracts(next)
            && completed(p, promotionQuest(next));
    }
    public static int promotionContracts(GuildRank target) {
        return GuildConfig.requiredContracts(target);
    }

    public static boolean promote(ServerPlayer p) {
        if (!canPromote(p)) return false;
        // The rank is read again here and moves up exactly one step.
        setRank(p, rank(p).next());
        return true;
    }

    /**
     * Negative amounts lower reputation, and setReputation clamps the result at 0.
     */
    public static void addReputation(ServerPlayer p, int amount) { setReputation(p, reputation(p) + amount); }
    public static void setReputation(ServerPlayer p, int value) {
        CompoundTag data = data(p);
        data.m_128405_("Reputation", Math.max(0, value));
        save(p, data);
    }

    public static String activeQuest(ServerPlayer p) { return data(p).m_128461_("ActiveQuest"); }
    public static int progress(ServerPlayer p) { return data(p).m_128451_("QuestProgress"); }
    public static int completedCount(ServerPlayer p) { return data(p).m_128451_("CompletedCount"); }
    public static int failedCount(ServerPlayer p) { return data(p).m_128451_("FailedCount"); }
    public static int successRate(ServerPlayer p) {
        int completed = completedCount(p);
        int failed = failedCount(p);
        int total = completed + failed;
        // With no finished contracts the rate is 100; 2 completed and 1 failed gives 66.67, which
        // rounds to 67.
        return total == 0 ? 100 : (int) Math.round(completed * 100.0 / total);
    }
    public static int abandonPenalty(GuildRank r) {
        return GuildConfig.abandonPenalty(r);
    }
    public static int failActive(ServerPlayer p) {
        String id = activeQuest(p);
        // With no active quest, nothing is changed and the penalty is 0.
        if (id.isBlank()) return 0;
        com.melvenix.quest.EventContractService.clear(p);
        // The penalty comes from the rank held at failure time; with 100 reputation and a 150
        // penalty, reputation becomes 0, not negative.
        int penalty = abandonPenalty(rank(p));
        CompoundTag d = data(p);
        d.m_128405_("FailedCount", d.m_128451_("FailedCount") + 1);
        d.m_128473_("ActiveQuest");
        d.m_128473_("QuestProgress");
        d.m_128405_("Reputation", Math.max(0, d.m_128451_("Reputation") - penalty));
        save(p, d);
        return penalty;
    }
    public static void setCompletedCount(ServerPlayer p, int value) {
        CompoundTag data = data(p);
        data.m_128405_("CompletedCount", Math.max(0, value));
        save(p, data);
    }
    public static void setCompleted(ServerPlayer p, String id, boolean value) {
        CompoundTag data = data(p);
        // The colon is replaced, so "melvenix:promotion_b" is stored as
        // "Done_melvenix_promotion_b", the same key that completed and complete use; false removes
        // the key instead of storing false.
        String key = "Done_" + id.replace(':', '_');
        if (value) data.m_128379_(key, true);
        else data.m_128473_(key);
        save(p, data);
    }
    /**
     * Removes the whole root tag, so the next access recreates it empty and rank then reads as F.
     */
    public static void reset(ServerPlayer p) { p.getPersistentData().m_128473_(ROOT); }
    public static boolean completed(ServerPlayer p, String id) { return data(p).m_128471_("Done_" + id.replace(':', '_')); }

    /**
     * The active quest and zero progress are saved before the registry lookup; only event
     * contracts also start extra state through EventContractService.
     */
    public static void accept(ServerPlayer p, String id) { CompoundTag d=data(p); d.m_128359_("ActiveQuest", id); d.m_128405_("QuestProgress", 0); save(p, d);
        com.melvenix.quest.QuestDefinition quest = com.melvenix.quest.QuestRegistry.get(id);
        if (com.melvenix.quest.EventContractService.isEvent(quest)) com.melvenix.quest.EventContractService.begin(p, quest);
    }
    /**
     * Sets an absolute progress value rather than adding to it; a negative value is stored as 0.
     */
    public static void progress(ServerPlayer p, int amount) { CompoundTag d=data(p); d.m_128405_("QuestProgress", Math.max(0, amount)); save(p, d); }
    /**
     * Marks the quest done and counts it, but leaves reputation and the failed count unchanged.
     */
    public static void complete(ServerPlayer p, String id) { CompoundTag d=data(p); d.m_128379_("Done_" + id.replace(':', '_'), true); d.m_128405_("CompletedCount", d.m_128451_("CompletedCount") + 1); d.m_128473_("ActiveQuest"); d.m_128473_("QuestProgress"); save(p, d); }

    /**
     * Unlike failActive, this records no failure and takes no reputation penalty.
     */
    public static void abandon(ServerPlayer p) { com.melvenix.quest.EventContractService.clear(p); CompoundTag d=data(p); d.m_128473_("ActiveQuest"); d.m_128473_("QuestProgress"); save(p, d); }
    /**
     * Shifts entries down, History0 to History1 and History1 to History2, dropping the old
     * History2; the newest goes to History0 with a Minecraft colour code and a tick or cross.
     */
    public static void addHistory(ServerPlayer p, String name, boolean success) { CompoundTag d=data(p); String h1=d.m_128461_("History0"), h2=d.m_128461_("History1"); d.m_128359_("History2", h2); d.m_128359_("History1", h1); d.m_128359_("History0", (success?"§a✓ ":"§c✗ ") + name); save(p, d); }
    /**
     * The index is clamped to 0..2, so 5 reads History2 and -1 reads History0.
     */
    public static String history(ServerPlayer p, int index) { return data(p).m_128461_("History" + Math.max(0,Math.min(2,index))); }
}
