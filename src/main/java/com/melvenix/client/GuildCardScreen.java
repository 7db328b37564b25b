/*
 * Shows the player's guild card: a framed panel with a model of the local player in the left
 * portrait box and, beside and below it, name, rank, reputation, coins, the active contract with
 * progress, completion statistics and ranking. All figures come from the menu's accessors, while
 * the name and model come from the client player; without that player, neither the model nor the
 * labels are drawn.
 */
package com.melvenix.client;

import com.melvenix.guild.GuildRank;
import com.melvenix.menu.GuildCardMenu;
import com.melvenix.quest.QuestDefinition;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GuildCardScreen extends AbstractContainerScreen<GuildCardMenu> {
    public GuildCardScreen(GuildCardMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 320;
        // Matches the 320 x 226 outer rectangle drawn in m_7286_, which uses fixed sizes rather
        // than these fields.
        this.f_97727_ = 226;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = this.f_97735_, y = this.f_97736_;
        g.m_280509_(x, y, x + 320, y + 226, 0xFF080A0D);
        g.m_280509_(x + 3, y + 3, x + 317, y + 223, 0xFFC77B2E);
        g.m_280509_(x + 7, y + 7, x + 313, y + 219, 0xFF17191D);
        // A 4 px border around the box the player model is drawn in; the 1 px lines below divide
        // the stats, contract and summary sections.
        g.m_280509_(x + 18, y + 49, x + 102, y + 145, 0xFFC77B2E);
        g.m_280509_(x + 22, y + 53, x + 98, y + 141, 0xFF29231E);
        g.m_280509_(x + 112, y + 125, x + 294, y + 126, 0xFFB8732D);
        g.m_280509_(x + 18, y + 151, x + 302, y + 152, 0xFFB8732D);
        g.m_280509_(x + 18, y + 198, x + 302, y + 199, 0xFFB8732D);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            // Anchored at panel x 60, the portrait box's horizontal middle, near its bottom; the
            // cursor's offsets from panel point (60, 90) are passed along with the size 36.
            InventoryScreen.m_274545_(g, f_97735_ + 60, f_97736_ + 139, 36, f_97735_ + 60 - mx, f_97736_ + 90 - my, f_96541_.f_91074_);
        }
        // Called after the model so whatever it draws is layered on top.
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Nothing is drawn without a client player, since the name line reads from it.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        // Left edge of the text column to the right of the portrait box, which ends at x 102.
        int x = 118;
        g.m_280137_(f_96547_, "§6§l" + GuildLang.t("card_heading"), 160, 14, 0xFFFFFF);
        g.m_280137_(f_96547_, "§f" + GuildLang.t("official_member"), 160, 30, 0xFFFFFF);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("adventurer"), x, 55, 0xFFFFFF, false);
        g.m_280056_(f_96547_, f_96541_.f_91074_.m_36316_().getName(), x, 70, 0xFFFFFF, false);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("guild_rank"), x, 91, 0xFFFFFF, false);
        g.m_280056_(f_96547_, rankColor(f_97732_.guildRank()) + f_97732_.guildRank().name(), x, 106, 0xFFFFFF, false);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("reputation"), x, 132, 0xFFFFFF, false);
        g.m_280056_(f_96547_, "§f" + f_97732_.reputation(), x + 78, 132, 0xFFFFFF, false);
        g.m_280056_(f_96547_, "§6DarkCoins: §f" + f_97732_.darkCoins(), x + 125, 132, 0xFFFFFF, false);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("active_contract"), 28, 158, 0xFFFFFF, false);
        QuestDefinition q = f_97732_.activeQuest();
        // With no active contract a single none line replaces both contract lines.
        if (q == null) g.m_280056_(f_96547_, "§7" + GuildLang.t("none"), 28, 173, 0xFFFFFF, false);
        else {
            g.m_280056_(f_96547_, "§f" + GuildLang.title(q), 28, 173, 0xFFFFFF, false);
            g.m_280056_(f_96547_, "§7" + GuildLang.t("progress") + "§e" + f_97732_.questProgress() + "§7/§e" + q.amount() + "  §8•  §7" + GuildLang.t("rank_prefix") + " §6" + q.rank() + " §8• §a" + GuildLang.t("never_expires"), 28, 186, 0xFFFFFF, false);
        }
        g.m_280056_(f_96547_, "§6" + GuildLang.t("completed") + "§a" + f_97732_.completedCount() + "  §6" + GuildLang.t("failed") + "§c" + f_97732_.failedCount() + "  §6" + GuildLang.t("success") + "§f" + f_97732_.successRate() + "%", 28, 202, 0xFFFFFF, false);
        // A position of 0 is shown as a dash rather than #0.
        g.m_280056_(f_96547_, "§6" + GuildLang.t("ranking_short") + "§f#" + (f_97732_.guildPosition() == 0 ? "—" : f_97732_.guildPosition()) + "  §6" + GuildLang.t("points") + "§f" + f_97732_.guildScore(), 28, 214, 0xFFFFFF, false);
    }

    /**
     * Switch expression with no default: adding a GuildRank constant without a case here stops
     * compilation.
     */
    private static String rankColor(GuildRank rank) {
        return switch (rank) {
            case F -> "§7"; case E -> "§a"; case D -> "§9"; case C -> "§5"; case B -> "§6"; case A -> "§c"; case S -> "§d";
        };
    }
}
