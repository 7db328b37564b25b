/*
 * Shows the armorer's offers as a five-row window over the menu's offer list, with a buy button
 * per row, the coin balance, a rotation countdown and two fixed purchase buttons in the footer.
 * Each click only sends a numeric id through GuildNetwork.send together with the menu's f_38840_
 * value: the row's offer index for buy buttons, 8 and 9 for the footer, 199 for the creative-only
 * button. Scrolling moves the window and rebuilds all buttons. Each tick then relabels the buy
 * buttons and resets their flag from the menu's stock, which relies on the order that rebuild adds
 * them in.
 */
package com.melvenix.client;

import com.melvenix.menu.ArmorerMenu;
import com.melvenix.network.GuildNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * The armorer shop screen: a scrollable list of offers, each with a buy button, plus the coin
 * balance, the stock-rotation countdown and two Protector purchase buttons in the footer.
 *
 * Scroll through the offers with the mouse wheel.
 */
public class ArmorerScreen extends AbstractContainerScreen<ArmorerMenu> {

    /** Buttons currently on screen (rebuilt by {@link #rebuild()} on scroll). */
    private final List<Button> buttons = new ArrayList<>();
    /** Index of the top of the visible scroll window. */
    private int scroll = 0;
    /** Visible row count. */
    private static final int VISIBLE = 5;
    /** Pixel height of an offer row. */
    private static final int ROW = 36;

    public ArmorerScreen(ArmorerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Larger than the default container panel.
        this.f_97726_ = 330;
        // m_7286_ draws the outer frame and inner panel to these two sizes, measured from the
        // panel origin.
        this.f_97727_ = 274;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons are placed relative to the panel origin, so they are built here after the
        // superclass init has run, and again on every scroll.
        rebuild();
    }

    private void rebuild() {
        // Removes the previous set from the screen first; without this, each scroll would stack a
        // new set of widgets over the old ones.
        for (Button b : buttons) m_169411_(b);
        buttons.clear();

        // Footer: Protector purchase buttons.  Anchored to the bottom of the panel.
        Button protector1 = Button.m_253074_(Component.m_237113_("Protector I · 300 DC"), b -> GuildNetwork.send(f_97732_.f_38840_, 8))
                .m_252987_(f_97735_ + 15, f_97736_ + 243, 145, 20).m_253136_();
        // Order matters: the two footer buttons go in first, the optional refresh button third,
        // then the buy buttons, and m_181908_ finds the buy buttons by that position.
        buttons.add(protector1); m_142416_(protector1);

        Button protector2 = Button.m_253074_(Component.m_237113_("Protector II · 3000 DC"), b -> GuildNetwork.send(f_97732_.f_38840_, 9))
                .m_252987_(f_97735_ + 166, f_97736_ + 243, 150, 20).m_253136_();
        buttons.add(protector2); m_142416_(protector2);

        // Caps the window start at 3, so with five visible rows the buy buttons cover offer
        // indices 0 to 7.
        scroll = Math.max(0, Math.min(3, scroll));

        // --- Creative-only refresh button ---
        if (f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.m_7500_()) {
            Button reset = Button.m_253074_(
                    Component.m_237113_("↻"),
                    b -> {
                        if (f_96541_ != null && f_96541_.f_91072_ != null) {
                            GuildNetwork.send(f_97732_.f_38840_, 199);
                        }
                    })
                    .m_252987_(f_97735_ + 300, f_97736_ + 8, 18, 18).m_253136_();
            buttons.add(reset); m_142416_(reset);
        }

        // Per-offer BUY button.
        for (int r = 0; r < VISIBLE; r++) {
            // The offer index is the window start plus the row, e.g. scroll 2 and row 4 give offer
            // 6; it is final so each lambda sends its own index.
            final int id = scroll + r;
            Button b = Button.m_253074_(
                    Component.m_237110_("screen.melvenix.armorer.buy", f_97732_.price(id)),
                    x -> { if (f_96541_ != null && f_96541_.f_91072_ != null) GuildNetwork.send(f_97732_.f_38840_, id); })
                    .m_252987_(f_97735_ + 248, f_97736_ + 49 + r * ROW, 70, 20).m_253136_();
            // The flag is true only while the offer's stock is positive; the tick refresh
            // reassigns it afterwards.
            b.f_93623_ = f_97732_.stock(id) > 0;
            buttons.add(b); m_142416_(b);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Refresh the buy buttons for stock changes; they follow the footer (and refresh) buttons.
        int idx = 2 + (f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.m_7500_() ? 1 : 0);
        for (int r = 0; r < VISIBLE; r++) {
            int slot = r + idx;
            // Stops early if fewer buttons exist than this offset expects.
            if (slot >= buttons.size()) break;
            int id = scroll + r;
            var b = buttons.get(slot);
            b.f_93623_ = f_97732_.stock(id) > 0;
            // Label switches between the price and the sold-out text on each tick, so stock
            // changes show without a rebuild.
            b.m_93666_(f_97732_.stock(id) > 0
                    ? Component.m_237110_("screen.melvenix.armorer.buy", f_97732_.price(id))
                    : Component.m_237115_("screen.melvenix.armorer.sold_out"));
        }
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int old = scroll;
        // A negative delta moves the window down by one offer and a positive one moves it up, kept
        // within 0..3 like rebuild.
        if (delta < 0) scroll = Math.min(3, scroll + 1);
        else if (delta > 0) scroll = Math.max(0, scroll - 1);
        if (old != scroll) rebuild();
        // Reports the event as handled when the window moved; otherwise the superclass gets a
        // chance to handle it.
        return old != scroll || super.m_6050_(mx, my, delta);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        // Three nested filled rectangles in screen coordinates; the last one frames the rows that
        // m_280003_ draws from y 45 onward.
        int x0 = f_97735_, y0 = f_97736_;
        // Outer frame.
        g.m_280509_(x0, y0, x0 + f_97726_, y0 + f_97727_, 0xFF17120F);
        // Inner panel.
        g.m_280509_(x0 + 4, y0 + 4, x0 + f_97726_ - 4, y0 + f_97727_ - 4, 0xFF39271D);
        // Offer area (slightly darker).
        g.m_280509_(x0 + 10, y0 + 42, x0 + f_97726_ - 10, y0 + 232, 0xFF241A14);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Header.
        g.m_280614_(this.f_96547_, this.f_96539_, 10, 9, 0xFFE5C07B, false);
        g.m_280614_(this.f_96547_, Component.m_237110_("screen.melvenix.armorer.balance", f_97732_.coins()),
                10, 22, 0xFFD9B44A, false);
        int sec = f_97732_.rotationSeconds();
        // Whole hours and leftover minutes; seconds are dropped, e.g. 3725 s gives h 1, m 2 and
        // shows 01:02.
        int h = sec / 3600, m = (sec % 3600) / 60;
        g.m_280614_(this.f_96547_, Component.m_237110_("screen.melvenix.armorer.rotation", String.format("%02d:%02d", h, m)),
                150, 22, 0xFFBFA77A, false);

        // Offer rows.
        for (int r = 0; r < VISIBLE; r++) {
            int id = scroll + r;
            // Row top in panel-relative coordinates; m_88315_ uses the same 47 + r * ROW offset,
            // plus the panel origin, for its hover test.
            int y = 47 + r * ROW;
            ItemStack icon = f_97732_.offerStack(id);
            // Row plate.
            g.m_280509_(14, y - 2, 316, y + 31, 0xFF4A3528);
            g.m_280480_(icon, 20, y + 5);
            // Item name.
            String name = icon.m_41786_().getString();
            // Names wider than 150 px are cut to 147 px and given an ellipsis so the name line
            // stays about 150 px wide.
            if (this.f_96547_.m_92895_(name) > 150) name = this.f_96547_.m_92834_(name, 147) + "…";
            g.m_280056_(this.f_96547_, name, 43, y + 2, 0xFFE7C46A, false);
            // Rarity.
            String effect = icon.m_41782_() ? icon.m_41783_().m_128461_("BoundEffect") : "none";
            int uses = icon.m_41782_() ? icon.m_41783_().m_128451_("BoundUses") : 0;
            // Lowercased so it matches both the translation key suffix and the cases in
            // rarityColor.
            String rarity = icon.m_41782_() ? icon.m_41783_().m_128461_("BoundRarity").toLowerCase() : "common";
            g.m_280614_(this.f_96547_, Component.m_237115_("tooltip.melvenix.rarity." + rarity), 43, y + 13, rarityColor(rarity), false);
            // Effect for armor, remaining charges otherwise.
            Component desc = icon.m_41720_() instanceof ArmorItem
                    ? Component.m_237115_("screen.melvenix.armorer.effect." + effect)
                    : Component.m_237110_("screen.melvenix.armorer.charges", uses);
            g.m_280614_(this.f_96547_, desc, 43, y + 23, 0xFF9F8A6D, false);
            // Stock.
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.melvenix.armorer.stock", f_97732_.stock(id)),
                    196, y + 23, 0xFFBFA77A, false);
        }
    }

    /**
     * Maps a lowercase rarity name to a text colour; unknown names fall back to the same value as
     * common.
     */
    private static int rarityColor(String r) {
        return switch (r) {
            case "common" -> 0xFFAAAAAA;
            case "uncommon" -> 0xFF55FF55;
            case "rare" -> 0xFF5555FF;
            case "epic" -> 0xFFFF55FF;
            case "legendary" -> 0xFFFFAA00;
            case "unique" -> 0xFFFFFF55;
            default -> 0xFFAAAAAA;
        };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // The tooltip loop runs after the superclass render so the tooltip is drawn over it.
        super.m_88315_(g, mx, my, pt);
        // Item tooltip when hovering an offer row.
        for (int r = 0; r < VISIBLE; r++) {
            int y = f_97736_ + 47 + r * ROW;
            // The hover area spans panel x 14 to 240, stopping short of the buy buttons at x 248,
            // and the full height of the row plate.
            if (mx >= f_97735_ + 14 && mx < f_97735_ + 240 && my >= y - 2 && my < y + 31) {
                ItemStack s = f_97732_.offerStack(scroll + r);
                g.m_280153_(this.f_96547_, s, mx, my);
                // Rows do not overlap, so at most one tooltip is drawn per frame.
                break;
            }
        }
    }
}
