// Stand-in for Minecraft's EditBox (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() { return value; }

    // What typing into the box gives: the text, cut at the maximum length.
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public void m_94199_(int length) { maxLength = length; setValue(value); }

    public void m_257771_(Component hint) { this.hint = hint; }

    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        if (!value.isEmpty()) g.m_280488_(font, value, x + 4, y + (f_93619_ - 8) / 2, 0xE0E0E0);
        else if (hint != null) g.m_280488_(font, hint.getString(), x + 4, y + (f_93619_ - 8) / 2, 0x707070);
    }

    /**
     * Narration stays empty here, unlike Minecraft's EditBox, which narrates its text.
     */
    @Override protected void m_168797_(NarrationElementOutput output) { }
}
