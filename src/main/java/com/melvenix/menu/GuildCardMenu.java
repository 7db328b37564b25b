/*
 * Takes a one-time snapshot of a player's guild standing when the menu is built on the server and
 * sends it to the client through data slots. The values are set only in the constructor. The
 * client accessors rebuild 32-bit numbers from their halves, clamp the rank, work out a success
 * rate and turn the active quest's index back into its definition.
 */
package com.melvenix.menu;

import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.registry.ModMenus;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

public class GuildCardMenu extends AbstractContainerMenu {
    private final DataSlot rank = DataSlot.m_39401_();
    private final DataSlot rep = DataSlot.m_39401_();
    private final DataSlot coins = DataSlot.m_39401_();
    private final DataSlot done = DataSlot.m_39401_();
    private final DataSlot failed = DataSlot.m_39401_();
    private final DataSlot position = DataSlot.m_39401_();
    private final DataSlot score = DataSlot.m_39401_();
    private final DataSlot active = DataSlot.m_39401_();
    private final DataSlot progress = DataSlot.m_39401_();
    // A data slot reaches the client as a 16-bit value, so reputation, coins and score also send their upper half.
    private final DataSlot repHigh = DataSlot.m_39401_(), coinsHigh = DataSlot.m_39401_(), scoreHigh = DataSlot.m_39401_();

    public GuildCardMenu(int id, Inventory inv) {
        super(ModMenus.GUILD_CARD.get(), id);
        // On the client the inventory's owner is not a ServerPlayer, so every slot stays 0 until
        // the server's values arrive.
        if (inv.f_35978_ instanceof ServerPlayer p) {
            rank.m_6422_(GuildPlayerData.rank(p).ordinal());
            rep.m_6422_(GuildPlayerData.reputation(p));
            repHigh.m_6422_(GuildPlayerData.reputation(p) >> 16);
            coins.m_6422_(GuildPlayerData.darkCoins(p));
            coinsHigh.m_6422_(GuildPlayerData.darkCoins(p) >> 16);
            done.m_6422_(GuildPlayerData.completedCount(p));
            failed.m_6422_(GuildPlayerData.failedCount(p));
            GuildLeaderboardData lb = GuildLeaderboardData.get(p.f_8924_);
            position.m_6422_(lb.position(p.m_20148_()));
            score.m_6422_(lb.score(p.m_20148_()));
            scoreHigh.m_6422_(lb.score(p.m_20148_()) >> 16);

            // The active quest is sent as its position in QuestRegistry.all(), or -1 when no id
            // matches, so both sides must iterate the registry in the same order.
            String activeQuestId = GuildPlayerData.activeQuest(p);
            int idx = -1;
            int i = 0;
            for (QuestDefinition q : QuestRegistry.all()) {
                if (q.id().equals(activeQuestId)) {
                    idx = i;
                    break;
                }
                i++;
            }
            active.m_6422_(idx);
            progress.m_6422_(GuildPlayerData.progress(p));
        }
        // Client and server register the slots in this same order, since the order is what pairs
        // them up.
        m_38895_(rank);
        m_38895_(rep);
        m_38895_(coins);
        m_38895_(done);
        m_38895_(failed);
        m_38895_(position);
        m_38895_(score);
        m_38895_(active);
        m_38895_(progress);
        m_38895_(repHigh); m_38895_(coinsHigh); m_38895_(scoreHigh);
    }

    public GuildRank guildRank() {
        GuildRank[] v = GuildRank.values();
        // Clamps the received ordinal, so a negative value gives the first rank and one past the
        // end gives the last.
        return v[Math.max(0, Math.min(rank.m_6501_(), v.length - 1))];
    }

    public int reputation() {
        // The low half arrives sign-extended, so it is masked: 40000 comes back from the low half
        // as -25536, and & 0xFFFF restores 40000.
        return rep.m_6501_() & 0xFFFF | repHigh.m_6501_() << 16;
    }

    public int darkCoins() {
        return coins.m_6501_() & 0xFFFF | coinsHigh.m_6501_() << 16;
    }

    public int completedCount() {
        return done.m_6501_();
    }

    public int failedCount() {
        return failed.m_6501_();
    }

    /**
     * With no finished quests the rate shows 100. With 7 done and 2 failed it is 700 / 9 = 77.8,
     * which rounds to 78.
     */
    public int successRate() {
        int total = done.m_6501_() + failed.m_6501_();
        if (total == 0) {
            return 100;
        }
        return (int) Math.round((done.m_6501_() * 100.0D) / total);
    }

    public int guildPosition() {
        return position.m_6501_();
    }

    public int guildScore() {
        return score.m_6501_() & 0xFFFF | scoreHigh.m_6501_() << 16;
    }

    /**
     * Walks the registry to the stored index; -1 or an index past the end gives null.
     */
    public QuestDefinition activeQuest() {
        int target = active.m_6501_();
        if (target < 0) {
            return null;
        }
        int i = 0;
        for (QuestDefinition q : QuestRegistry.all()) {
            if (i++ == target) {
                return q;
            }
        }
        return null;
    }

    public int questProgress() {
        return progress.m_6501_();
    }

    /**
     * The card is always usable, and moving stacks in bulk returns an empty stack, since the menu
     * has no slots.
     */
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
