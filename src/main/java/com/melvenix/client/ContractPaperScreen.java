/*
 * Renders a contract item as a parchment page, reading each shown value from the stack's tag:
 * title, rank, description, objective icon and progress, requirement, rewards and a ready line
 * once progress reaches the amount. Title and description go through GuildLang together with the
 * quest id. The only widget is a close button, and a stack without a tag shows just the unreadable
 * message.
 */
package com.melvenix.client;

import com.melvenix.guild.GuildRank;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestType;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class ContractPaperScreen extends Screen {
    /**
     * Its tag is read anew on every render rather than copied out at construction.
     */
    private final ItemStack contract;

    public ContractPaperScreen(ItemStack stack) {
        super(Component.m_237113_(GuildLang.t("paper_heading")));
        contract = stack;
    }

    @Override
    protected void m_7856_() {
        // Centred horizontally and placed inside the bottom of the parchment, which ends 119 px
        // below the screen's vertical centre.
        this.m_142416_(Button.m_253074_(Component.m_237113_(GuildLang.t("close")), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 45, this.f_96544_ / 2 + 103, 90, 20).m_253136_());
    }

    /**
     * Builds a throwaway QuestDefinition carrying only the quest id, type and target so
     * QuestVisuals.objective can draw the objective at (cx, cy) with size 24; the other fields are
     * fillers.
     */
    private void visual(GuiGraphics g, String questId, String typeName, String id, int cx, int cy) {
        try {
            // An unknown type name makes valueOf throw, which lands in the catch along with any
            // failure while drawing.
            QuestType type = QuestType.valueOf(typeName);
            QuestDefinition q = new QuestDefinition(questId, "", "", GuildRank.F, type, id, 1, 0, 0, "", 0, Map.of());
            QuestVisuals.objective(g, q, cx, cy, 24);
        } catch (Throwable ignored) {
            // Fallback icon is shifted 8 px left and up so its 16 px square is centred on (cx,
            // cy).
            g.m_280480_(new ItemStack(Items.f_42516_), cx - 8, cy - 8);
        }
    }

    /**
     * Turns a target id into a display label: if parsing fails the raw id is returned, otherwise
     * underscores become spaces and each word is capitalised, e.g. if m_135815_ yields iron_ingot
     * the result is Iron Ingot.
     */
    private String clean(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) return id;
        String path = key.m_135815_().replace('_', ' ');
        StringBuilder out = new StringBuilder();
        for (String part : path.split(" ")) {
            // Skips empty pieces from doubled underscores so no extra spaces are added.
            if (!part.isEmpty()) {
                out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
            }
        }
        // trim drops the space appended after the last word.
        return out.toString().trim();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        int w = 286, h = 238;
        // Centres a 286 x 238 area; a 6 px border is drawn around it before the parchment texture.
        int x = (this.f_96543_ - w) / 2;
        int y = (this.f_96544_ - h) / 2;
        g.m_280509_(x - 6, y - 6, x + w + 6, y + h + 6, 0xFF3B2417);
        g.m_280163_(new ResourceLocation("melvenix", "textures/gui/ancient_parchment.png"), x, y, 0.0F, 0.0F, 284, 238, 284, 238);
        g.m_280509_(x + 18, y + 42, x + w - 18, y + 44, 0xFF9A653A);
        CompoundTag t = contract.m_41783_();
        // Without a tag there is nothing to show, but super still runs so the close button
        // renders.
        if (t == null) {
            g.m_280137_(f_96547_, GuildLang.t("unreadable"), f_96543_ / 2, y + 90, 0x6B2418);
            super.m_88315_(g, mx, my, pt);
            return;
        }
        g.m_280137_(f_96547_, "§6§l" + GuildLang.t("paper_heading"), f_96543_ / 2, y + 15, 0x4A2918);
        g.m_280137_(f_96547_, "§l" + GuildLang.title(t.m_128461_("QuestId"), t.m_128461_("Title")), f_96543_ / 2, y + 29, 0x4A2918);
        int tx = x + 24;
        g.m_280056_(f_96547_, GuildLang.t("rank_prefix") + ": §6" + t.m_128461_("Rank"), tx, y + 54, 0x4A2918, false);
        String desc = GuildLang.desc(t.m_128461_("QuestId"), t.m_128461_("Description"));
        // Descriptions wider than 238 px are cut to 235 px plus an ellipsis, keeping them on one
        // line inside the page.
        if (f_96547_.m_92895_(desc) > 238) desc = f_96547_.m_92834_(desc, 235) + "…";
        g.m_280056_(f_96547_, desc, tx, y + 70, 0x4A2918, false);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("objective"), tx, y + 88, 0x4A2918, false);
        visual(g, t.m_128461_("QuestId"), t.m_128461_("Type"), t.m_128461_("Target"), x + w / 2, y + 112);
        g.m_280137_(f_96547_, clean(t.m_128461_("Target")) + "  §e" + t.m_128451_("Progress") + "/" + t.m_128451_("Amount"), x + w / 2, y + 139, 0x4A2918);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("requirement"), tx, y + 153, 0x4A2918, false);
        String rq = t.m_128461_("Requirement");
        // Both the literal NONE and a blank value show the localized no-requirement text.
        if (rq.equals("NONE") || rq.isBlank()) rq = GuildLang.t("no_requirement");
        // Requirements joined with " • " are split over two lines.
        int split = rq.indexOf(" • ");
        // A separator at index 0, or none at all, keeps one line; only the first separator splits,
        // and + 3 skips its three characters.
        if (split > 0) {
            g.m_280056_(f_96547_, rq.substring(0, split), tx + 92, y + 153, 0x4A2918, false);
            g.m_280056_(f_96547_, rq.substring(split + 3), tx + 92, y + 164, 0x4A2918, false);
        } else g.m_280056_(f_96547_, rq, tx + 92, y + 153, 0x4A2918, false);
        g.m_280056_(f_96547_, "§6" + GuildLang.t("reward"), tx, y + 179, 0x4A2918, false);
        g.m_280056_(f_96547_, t.m_128451_("RewardRep") + " rep • " + t.m_128451_("RewardXp") + " XP • §5" + t.m_128451_("RewardDarkCoins") + " DC", tx, y + 192, 0x4A2918, false);
        String ri = t.m_128461_("RewardItem");
        if (!ri.isBlank()) {
            try {
                // A malformed id makes the ResourceLocation constructor throw; the empty catch
                // absorbs that so the rest of the page still draws.
                Item reward = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ri));
                if (reward != null) {
                    ItemStack icon = new ItemStack(reward);
                    g.m_280480_(icon, x + w - 53, y + 184);
                    // The count text is shown only when RewardCount is above 1.
                    g.m_280302_(f_96547_, icon, x + w - 53, y + 184, t.m_128451_("RewardCount") > 1 ? String.valueOf(t.m_128451_("RewardCount")) : null);
                }
            } catch (Throwable ignored) {}
        }
        // Ready appears once progress is at or above the amount, e.g. 5/5 or 6/5.
        if (t.m_128451_("Progress") >= t.m_128451_("Amount")) {
            g.m_280137_(f_96547_, "§2§l" + GuildLang.t("ready"), f_96543_ / 2, y + 216, 0x245C2A);
        }
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
