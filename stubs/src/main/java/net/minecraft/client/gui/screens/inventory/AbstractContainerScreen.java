// Stand-in for Minecraft's AbstractContainerScreen (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
    }

    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partial, int mx, int my);

    // Labels are drawn relative to the panel's top-left corner.
    protected void m_280003_(GuiGraphics g, int mx, int my) { g.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false); }

    /**
     * Slots, items and tooltips are not drawn here, unlike Minecraft's container screen.
     */
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_7286_(g, partial, mx, my);
        super.m_88315_(g, mx, my, partial);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0F);
        m_280003_(g, mx, my);
        g.m_280168_().m_85849_();
    }

    protected void m_280072_(GuiGraphics g, int mx, int my) { }

    @Override public void m_86600_() { m_181908_(); }

    protected void m_181908_() { }

    // Closing drops the local player's menu (telling the server) and the screen.
    @Override public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
