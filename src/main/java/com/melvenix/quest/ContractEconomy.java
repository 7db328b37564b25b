/*
 * Works out the dark-coin reward for a quest. Promotion quests use the promotion amount for the
 * rank named in their id, other quests use their own rank's amount, both passed through
 * DarkPointConfig.reward, and a null quest yields zero.
 */
package com.melvenix.quest;

import com.melvenix.guild.DarkPointConfig;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildRank;

import java.util.Locale;

public final class ContractEconomy {
    private ContractEconomy() {}

    public static int darkCoins(QuestDefinition q) {
        if (q == null) return 0;
        if (q.id().contains(":promotion_")) {
            // The rank name is the id's text after its last underscore, upper-cased, so an id
            // ending ":promotion_gold" gives "GOLD"; if GuildRank.valueOf rejects it, the
            // exception is swallowed and the quest's own rank is used below.
            String r = q.id().substring(q.id().lastIndexOf('_') + 1).toUpperCase(Locale.ROOT);
            try {
                return DarkPointConfig.reward(GuildConfig.promotionDarkCoins(GuildRank.valueOf(r)));
            } catch (Exception ignored) {
            }
        }
        return DarkPointConfig.reward(GuildConfig.contractDarkCoins(q.rank()));
    }
}
