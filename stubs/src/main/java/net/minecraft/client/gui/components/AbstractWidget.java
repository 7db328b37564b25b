// Stand-in for Minecraft's AbstractWidget (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y;
    protected int f_93618_, f_93619_;
    public boolean f_93623_ = true;
    private Component message;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public Component getMessage() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public boolean m_198029_() { return hovered; }

    /**
     * Always draws the widget, because this stub has no visible flag. The game skips drawing a
     * widget that is not visible.
     */
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        hovered = isMouseOver(mx, my);
        m_87963_(g, mx, my, partial);
    }

    protected abstract void m_87963_(GuiGraphics g, int mx, int my, float partial);

    protected abstract void m_168797_(NarrationElementOutput output);

    protected void m_168802_(NarrationElementOutput output) { }

    /**
     * Checks only the bounds. The game's check also requires the widget to be active and visible.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }

    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || button != 0 || !isMouseOver(mx, my)) return false;
        // The game also plays the click sound before calling onClick.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) { }

    // A left click at the widget's centre; does nothing (false) when the widget is inactive.
    public boolean click() { return m_6375_(x + f_93618_ / 2.0, y + f_93619_ / 2.0, 0); }
}
