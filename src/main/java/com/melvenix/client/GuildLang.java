/*
 * Looks up localized quest and interface strings under the "melvenix" key prefixes and falls back
 * to text the caller supplies. A missing translation is detected when the lookup returns the key
 * unchanged. The QuestDefinition overloads take the fallback from the quest itself, and the String
 * overloads take it as an argument.
 */
package com.melvenix.client;

import com.melvenix.quest.QuestDefinition;

import net.minecraft.client.resources.language.I18n;

public final class GuildLang {
    private GuildLang() {}

    /**
     * Prefixes the key with "gui.melvenix.", so "close" looks up "gui.melvenix.close"; this helper
     * has no fallback and returns whatever the lookup gives.
     */
    public static String t(String key) { return I18n.m_118938_("gui.melvenix." + key); }

    public static String title(QuestDefinition q) {
        // The id's namespace is dropped, so "melvenix:slay_wolves" looks up
        // "quest.melvenix.slay_wolves.title"; an id without a colon is used whole.
        String k = "quest.melvenix." + q.id().substring(q.id().indexOf(':') + 1) + ".title";
        String v = I18n.m_118938_(k); return v.equals(k) ? q.title() : v;
    }

    public static String desc(QuestDefinition q) {
        String k = "quest.melvenix." + q.id().substring(q.id().indexOf(':') + 1) + ".description";
        String v = I18n.m_118938_(k); return v.equals(k) ? q.description() : v;
    }

    public static String title(String id, String fallback) {
        // Ids that are null or outside the "melvenix:" namespace skip the lookup and return the
        // fallback, unlike the QuestDefinition overloads, which strip any namespace.
        if (id == null || !id.startsWith("melvenix:")) return fallback;
        String k = "quest.melvenix." + id.substring(id.indexOf(':') + 1) + ".title";
        // The lookup runs twice, once for the comparison and once for the result.
        return I18n.m_118938_(k).equals(k) ? fallback : I18n.m_118938_(k);
    }

    public static String desc(String id, String fallback) {
        if (id == null || !id.startsWith("melvenix:")) return fallback;
        String k = "quest.melvenix." + id.substring(id.indexOf(':') + 1) + ".description";
        return I18n.m_118938_(k).equals(k) ? fallback : I18n.m_118938_(k);
    }
}
