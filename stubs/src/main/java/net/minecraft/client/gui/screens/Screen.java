// Stand-in for Minecraft's Screen (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    // The widgets on screen, drawn and clicked in the order they were added.
    public final List<AbstractWidget> renderables = new ArrayList<>();
    public AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }

    // Called when the screen is shown: takes the client, its font and the screen size, then builds the widgets.
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() { }

    public void m_86600_() { }

    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        for (AbstractWidget w : List.copyOf(renderables)) w.m_88315_(g, mx, my, partial);
    }

    public void m_280273_(GuiGraphics g) { }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void m_169411_(AbstractWidget widget) {
        renderables.remove(widget);
        if (focused == widget) focused = null;
    }

    protected void m_169413_() {
        renderables.clear();
        focused = null;
    }

    protected void m_264313_(AbstractWidget widget) { focused = widget; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }

    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(renderables)) {
            if (w.m_6375_(mx, my, button)) { focused = w; return true; }
        }
        return false;
    }

    /**
     * Drag, release and scroll reach no widget here; Minecraft forwards them to the focused or
     * hovered widget.
     */
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }

    public boolean m_6348_(double mx, double my, int button) { return false; }

    public boolean m_6050_(double mx, double my, double delta) { return false; }
}
