/*
 * Makes contract paper items that carry a quest's details and the owning player in their tag, and
 * later finds, refreshes or removes them in that player's inventory. create fills the tag, and
 * matches is the shared test that has, sync and consume apply to two stack lists of the inventory,
 * always the first list before the second. sync copies the active quest's current progress from
 * GuildPlayerData into every matching paper.
 */
package com.melvenix.quest;

import com.melvenix.guild.GuildPlayerData;
import com.melvenix.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ContractPaperService {
    private ContractPaperService() {}

    private static String requirements(QuestDefinition q) {
        String r = RequirementText.compact(q);
        // A blank compact text is stored as "NONE", so the Requirement entry is never empty.
        return r.isBlank() ? "NONE" : r;
    }

    public static ItemStack create(ServerPlayer p, QuestDefinition q) {
        // Ids containing ":promotion_" get the promotion item, which is the same test
        // ContractEconomy uses; matches accepts either item kind.
        ItemStack s = new ItemStack(q.id().contains(":promotion_") ? ModItems.PROMOTION_CONTRACT.get() : ModItems.GUILD_CONTRACT.get());
        CompoundTag t = s.m_41784_();
        t.m_128359_("QuestId", q.id());
        t.m_128359_("Owner", p.m_20148_().toString());
        t.m_128359_("Title", q.title());
        t.m_128359_("Description", q.description());
        t.m_128359_("Rank", q.rank().name());
        t.m_128359_("Type", q.type().name());
        t.m_128359_("Target", q.target());
        t.m_128359_("Objective", q.amount() + "x " + q.target());
        t.m_128359_("Requirement", requirements(q));
        t.m_128405_("Amount", q.amount());
        // Progress is a snapshot taken at creation and goes stale until sync rewrites it.
        t.m_128405_("Progress", GuildPlayerData.progress(p));
        t.m_128405_("RewardRep", q.reputation());
        t.m_128405_("RewardXp", q.experience());
        t.m_128405_("RewardDarkCoins", ContractEconomy.darkCoins(q));
        t.m_128359_("RewardItem", q.rewardItem());
        t.m_128405_("RewardCount", q.rewardCount());
        return s;
    }

    public static boolean matches(ServerPlayer p, ItemStack s, String qid) {
        // A stack must be one of the two contract items and already have a tag; the QuestId and
        // Owner entries must then both match, so another player's paper for the same quest never
        // counts.
        if (!(s.m_150930_(ModItems.GUILD_CONTRACT.get()) || s.m_150930_(ModItems.PROMOTION_CONTRACT.get())) || s.m_41783_() == null) return false;
        CompoundTag t = s.m_41783_();
        return qid.equals(t.m_128461_("QuestId")) && p.m_20148_().toString().equals(t.m_128461_("Owner"));
    }

    public static boolean has(ServerPlayer p, String qid) {
        for (ItemStack s : p.m_150109_().f_35974_) if (matches(p, s, qid)) return true;
        for (ItemStack s : p.m_150109_().f_35976_) if (matches(p, s, qid)) return true;
        return false;
    }

    public static void give(ServerPlayer p, QuestDefinition q) {
        ItemStack s = create(p, q);
        // The paper goes to the second call, with false, only when the first call returns false.
        if (!p.m_36356_(s)) p.m_36176_(s, false);
    }

    public static void sync(ServerPlayer p) {
        String qid = GuildPlayerData.activeQuest(p);
        // A blank active quest id means there is nothing to refresh.
        if (qid.isBlank()) return;
        int pr = GuildPlayerData.progress(p);
        for (ItemStack s : p.m_150109_().f_35974_) if (matches(p, s, qid)) s.m_41784_().m_128405_("Progress", pr);
        for (ItemStack s : p.m_150109_().f_35976_) if (matches(p, s, qid)) s.m_41784_().m_128405_("Progress", pr);
    }

    public static boolean consume(ServerPlayer p, String qid) {
        for (ItemStack s : p.m_150109_().f_35974_) if (matches(p, s, qid)) {
            // Only one item of the first matching stack is removed, so duplicates survive; false
            // means no matching paper was found in either list.
            s.m_41774_(1);
            return true;
        }
        for (ItemStack s : p.m_150109_().f_35976_) if (matches(p, s, qid)) {
            s.m_41774_(1);
            return true;
        }
        return false;
    }
}
