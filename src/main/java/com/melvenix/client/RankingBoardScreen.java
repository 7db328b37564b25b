/*
 * Container screen for the ranking board menu. It draws a fixed 360 by 238 panel of nested
 * coloured rectangles and a header, then one row per entry of the menu's rows list with rank,
 * name, points, completed and failed counts. Rows appear in list order, so a row's rank is simply
 * its position in that list. The top three get medal symbols and colours, and the viewing player's
 * row is highlighted.
 */
package com.melvenix.client;

import com.melvenix.menu.RankingBoardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RankingBoardScreen extends AbstractContainerScreen<RankingBoardMenu> {
    public RankingBoardScreen(RankingBoardMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The background rectangles and the title centred at x 180 are laid out for exactly this
        // 360 by 238 size.
        this.f_97726_ = 360;
        this.f_97727_ = 238;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // Nested fills inset 0, 6 and 14 pixels form the frame; the thin fill from y+44 to y+46
        // separates the title from the column headers.
        graphics.m_280509_(x, y, x + 360, y + 238, 0xFF1B100B);
        graphics.m_280509_(x + 6, y + 6, x + 354, y + 232, 0xFF6A3B21);
        graphics.m_280509_(x + 14, y + 14, x + 346, y + 224, 0xFFD6B36A);
        graphics.m_280509_(x + 22, y + 44, x + 338, y + 46, 0xFF7A4A27);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: this call paints behind the panel, and the one after super draws tooltips
        // over the finished slots and labels.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280137_(f_96547_, "§6§l" + GuildLang.t("ranking"), 180, 18, 0x4A2918);
        graphics.m_280056_(f_96547_, "#   " + GuildLang.t("adventurer"), 28, 55, 0x4A2918, false);
        graphics.m_280056_(f_96547_, GuildLang.t("points"), 210, 55, 0x4A2918, false);
        graphics.m_280056_(f_96547_, "✓", 275, 55, 0x245C2A, false);
        graphics.m_280056_(f_96547_, "✕", 310, 55, 0x8B2E22, false);
        // Rows start at y 72 and advance 14 pixels each; n is the 1-based rank.
        int y = 72;
        int n = 1;
        for (RankingBoardMenu.Row r : f_97732_.rows()) {
            // Highlight the local player's own row
            boolean me = f_96541_ != null && f_96541_.f_91074_ != null && r.name().equalsIgnoreCase(f_96541_.f_91074_.m_36316_().getName());
            // The player's own row is purple whatever its rank. Otherwise ranks 1 to 3 get gold,
            // grey and bronze, and the rest the default brown.
            int c = me ? 0x9B2CFF : n == 1 ? 0xB8860B : n == 2 ? 0x666666 : n == 3 ? 0x8B5A2B : 0x4A2918;
            String medal = n == 1 ? "🥇" : n == 2 ? "🥈" : n == 3 ? "🥉" : String.valueOf(n);
            graphics.m_280056_(f_96547_, medal, 28, y, c, false);
            // Names longer than 18 characters are cut so they end before the points column at x
            // 210.
            String name = r.name().length() > 18 ? r.name().substring(0, 18) : r.name();
            graphics.m_280056_(f_96547_, (me ? "➤ " : "") + name, 48, y, c, false);
            graphics.m_280056_(f_96547_, String.valueOf(r.score()), 210, y, c, false);
            graphics.m_280056_(f_96547_, String.valueOf(r.completed()), 275, y, c, false);
            graphics.m_280056_(f_96547_, String.valueOf(r.failed()), 310, y, c, false);
            y += 14;
            n++;
        }
        // With no rows, only this placeholder message appears under the headers.
        if (f_97732_.rows().isEmpty()) graphics.m_280137_(f_96547_, GuildLang.t("no_rankings"), 180, 110, 0x6B472B);
    }
}
