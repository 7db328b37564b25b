// Stand-in for Minecraft's Font (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui;

// Every character is 6 pixels wide; a formatting code (section sign and its letter) takes none.
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        String plain = text.replaceAll("\u00a7.?", "");
        return CHAR_WIDTH * plain.codePointCount(0, plain.length());
    }

    public String m_92834_(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\u00a7') { i = Math.min(text.length(), i + 2); continue; }
            if (w + CHAR_WIDTH > maxWidth) break;
            w += CHAR_WIDTH;
            i = text.offsetByCodePoints(i, 1);
        }
        return text.substring(0, i);
    }
}
