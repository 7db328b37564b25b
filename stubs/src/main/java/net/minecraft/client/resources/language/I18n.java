// Stand-in for Minecraft's I18n (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    // The translation with %s arguments filled in, or the key itself when there is none.
    public static String m_118938_(String key, Object... args) {
        String text = Language.getInstance().getOrDefault(key);
        try {
            return args.length == 0 ? text : String.format(text, args);
        } catch (java.util.IllegalFormatException e) {
            // A bad format gives the raw text here; Minecraft's I18n prefixes it with "Format
            // error: ".
            return text;
        }
    }
}
