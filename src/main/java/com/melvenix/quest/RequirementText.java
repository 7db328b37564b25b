/*
 * Builds the short Spanish requirement line for a quest, listing skill levels in a fixed order.
 * compact follows QuestService's rules: A or S rank BOSS and EVENT quests show the team
 * requirement, and a combat entry reads as any one of attack, defense or magic.
 */
package com.melvenix.quest;

import com.melvenix.guild.GuildRank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RequirementText {
    private RequirementText() {}

    /**
     * Display order for known skills; keys are matched in lowercase.
     */
    private static final List<String> ORDER = List.of("combat", "attack", "defense", "magic", "mining", "gathering", "farming", "building", "agility");

    /**
     * Returns a sorted copy of the skill entries. Keys not in ORDER get index 100 and so sort
     * after every known key; ties sort by lowercase key. Example: {zeal=2, Mining=5, combat=10}
     * becomes combat, Mining, zeal.
     */
    public static List<Map.Entry<String, Integer>> ordered(QuestDefinition quest) {
        List<Map.Entry<String, Integer>> out = new ArrayList<>(quest.skills().entrySet());
        out.sort(Comparator
                .comparingInt((Map.Entry<String, Integer> entry) -> {
                    int i = ORDER.indexOf(entry.getKey().toLowerCase(Locale.ROOT));
                    return i < 0 ? 100 : i;
                })
                .thenComparing(entry -> entry.getKey().toLowerCase(Locale.ROOT)));
        return out;
    }

    public static String compact(QuestDefinition quest) {
        if ((quest.type() == QuestType.BOSS || quest.type() == QuestType.EVENT)
                && (quest.rank() == GuildRank.A || quest.rank() == GuildRank.S)) {
            int lvl = QuestService.combatRequirement(quest);
            return "EQUIPO: MAGO + TANQUE + ATACANTE • CADA UNO NIVEL " + lvl + "+ Y RANGO " + quest.rank() + "+";
        }
        // A quest with no skills gives an empty string.
        if (quest.skills().isEmpty()) return "";

        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ordered(quest)) {
            String key = entry.getKey().toLowerCase(Locale.ROOT);
            if (key.equals("combat")) parts.add("ATAQUE O DEFENSA O MAGIA " + entry.getValue() + "+");
            else parts.add(key.toUpperCase(Locale.ROOT) + " " + entry.getValue() + "+");
        }
        return String.join(" • ", parts);
    }
}
