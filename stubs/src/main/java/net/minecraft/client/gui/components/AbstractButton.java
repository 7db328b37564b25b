// Stand-in for Minecraft's AbstractButton (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void m_5691_();

    @Override public void onClick(double mx, double my) { m_5691_(); }

    /**
     * Fills a flat rectangle whose shade depends only on whether the button is active. The game
     * draws the button's texture and highlights it on hover.
     */
    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        g.m_280137_(Minecraft.m_91087_().f_91062_, getMessage().getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
