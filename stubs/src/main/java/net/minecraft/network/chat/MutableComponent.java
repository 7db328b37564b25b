// Stand-in for Minecraft's MutableComponent (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal text or a translation key with arguments, followed by appended siblings; styles are kept but not part of getString(). */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    final String text, key;
    final Object[] args;
    final List<Component> siblings = new ArrayList<>();
    final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) { styles.add(f); return this; }
    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : translate());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // %d counts as %s and a missing argument keeps its placeholder; in the game either
                // one leaves the whole translation unformatted.
                rep = i >= 0 && i < args.length ? args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]) : m.group();
            }
            m.appendReplacement(b, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(b).toString();
    }

    @Override public String toString() { return getString(); }
}
