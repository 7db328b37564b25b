/*
 * Decides whether a player may take a guild contract, counts and removes items for collect
 * contracts, and pays out rewards on completion. requirementError runs its gates in a fixed order
 * and returns the message for the first one that fails, or null when all pass. combatRequirement
 * supplies the combat level for both the party check and the solo check. consumeCollect uses
 * countInventory to confirm the full amount before it removes anything. reward applies a one-shot
 * boost flag kept in the player's persistent data, records completion, history and leaderboard,
 * and clears the event contract last.
 */
package com.melvenix.quest;

import com.melvenix.compat.BoundClassesCompat;
import com.melvenix.compat.CompatManager;
import com.melvenix.compat.ReskillableCompat;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.party.PartyManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class QuestService {
    private QuestService() {}

    /**
     * Returns the combat level a quest demands, and only for KILL, BOSS and EVENT types; other
     * types give 0 even if they list a combat skill. The key is matched without regard to case,
     * the first match wins, and a negative value clamps to 0. Example: a BOSS with skills
     * {Combat=20} gives 20, while a COLLECT with the same map gives 0.
     */
    public static int combatRequirement(QuestDefinition quest) {
        if (quest.type() != QuestType.KILL && quest.type() != QuestType.BOSS && quest.type() != QuestType.EVENT) return 0;
        for (Map.Entry<String, Integer> entry : quest.skills().entrySet()) {
            if (entry.getKey().equalsIgnoreCase("combat")) return Math.max(0, entry.getValue());
        }
        return 0;
    }

    /**
     * Returns null when the player may accept the quest. Otherwise it returns the message for the
     * first failing gate, checked in this order: story order for events, minimum rank, maximum
     * rank gap, A/S party roles, then solo combat and per-skill levels.
     */
    public static Component requirementError(ServerPlayer player, QuestDefinition quest) {
        if (quest.type() == QuestType.EVENT) {
            // An event the player has already finished cannot be taken again.
            if (GuildPlayerData.completed(player, quest.id())) return Component.m_237115_("message.melvenix.story_already_done");
            // Each later demon chapter needs the one before it. The first chapter and every other
            // event id map to an empty string, so they have no prerequisite.
            String prev = switch (quest.id()) {
                case "melvenix:demon_02_corruption" -> "melvenix:demon_01_whispers";
                case "melvenix:demon_03_cult" -> "melvenix:demon_02_corruption";
                case "melvenix:demon_04_legion" -> "melvenix:demon_03_cult";
                case "melvenix:demon_05_generals" -> "melvenix:demon_04_legion";
                case "melvenix:demon_06_broken_seal" -> "melvenix:demon_05_generals";
                case "melvenix:demon_07_king" -> "melvenix:demon_06_broken_seal";
                default -> "";
            };
            if (!prev.isBlank() && !GuildPlayerData.completed(player, prev)) {
                return Component.m_237115_("message.melvenix.story_previous_required");
            }
        }

        GuildRank playerRank = GuildPlayerData.rank(player);
        // Ranks are compared by ordinal, so rank order is the declaration order of GuildRank.
        if (playerRank.ordinal() < quest.rank().ordinal())
            return Component.m_237110_("message.melvenix.require_rank", quest.rank());

        // Limits how far a contract may sit below the player's rank, except for the demon story
        // chain. Example: player ordinal 4, quest ordinal 1 and 2 allowed gives a gap of 3, which
        // is refused; a gap of exactly 2 passes.
        if (!quest.id().startsWith("melvenix:demon_")
                && playerRank.ordinal() - quest.rank().ordinal() > GuildConfig.contractRanksBelowAllowed()) {
            return Component.m_237113_("Este contrato es demasiado inferior a tu rango (máximo " + GuildConfig.contractRanksBelowAllowed() + " rangos por debajo).");
        }

        // Rango A/S de jefe o evento: el grupo debe reunir Mago, Tanque y Atacante,
        // cada uno con nivel de habilidad y rango suficientes.
        if ((quest.type() == QuestType.BOSS && (quest.rank() == GuildRank.A || quest.rank() == GuildRank.S))
                || (quest.type() == QuestType.EVENT && (quest.rank() == GuildRank.A || quest.rank() == GuildRank.S))) {
            // When the quest has no combat entry this is 0, so any member with a readable skill
            // level fills their role.
            int required = combatRequirement(quest);
            Set<String> roles = new HashSet<>();
            for (ServerPlayer member : PartyManager.onlineMembers(player)) {
                // Members below the quest's rank are skipped and count toward no role.
                if (GuildPlayerData.rank(member).ordinal() < quest.rank().ordinal()) continue;
                String role = BoundClassesCompat.read(member).name();
                String skill = switch (role) {
                    case "Tanque" -> "defense";
                    case "Mago" -> "magic";
                    case "Atacante" -> "attack";
                    default -> "";
                };
                // Only the three class names above map to a skill; any other class adds nothing. A
                // negative level fails the test even when required is 0.
                if (!skill.isBlank() && ReskillableCompat.getSkillLevel(member, skill) >= required) roles.add(role);
            }
            // The set removes duplicates, so two Tanques don't help: each of the three roles needs
            // at least one qualifying member.
            if (!roles.containsAll(Set.of("Mago", "Tanque", "Atacante"))) {
                return Component.m_237113_("Necesitas un equipo cercano con Mago, Tanque y Atacante, cada uno con su habilidad al nivel " + required + " y rango " + quest.rank() + " o superior.");
            }
        }

        // This is the same condition as the party check above. When it is true, the solo combat
        // check below is skipped, because the party check already enforced the combat level.
        boolean partyCombatValidated = (quest.rank() == GuildRank.A || quest.rank() == GuildRank.S)
                && (quest.type() == QuestType.BOSS || quest.type() == QuestType.EVENT);

        // Skills are checked only when one of the skill compat mods is present; without them every
        // skill entry is ignored. In both cases the levels are read through ReskillableCompat.
        if (!quest.skills().isEmpty() && (CompatManager.hasSkillbound() || CompatManager.hasReskillable())) {
            int combat = combatRequirement(quest);
            if (combat > 0 && !partyCombatValidated) {
                int attack = ReskillableCompat.getSkillLevel(player, "attack");
                int defense = ReskillableCompat.getSkillLevel(player, "defense");
                int magic = ReskillableCompat.getSkillLevel(player, "magic");
                // A negative level means the skill could not be read, and that is reported instead
                // of treating the skill as too low.
                if (attack < 0 || defense < 0 || magic < 0) return Component.m_237115_("message.melvenix.skills_unreadable");
                // The combat entry passes if any one of the three skills reaches it. Example:
                // combat 15 with attack 10, defense 16 and magic 3 passes because of defense.
                if (attack < combat && defense < combat && magic < combat) {
                    return Component.m_237110_("message.melvenix.need_combat", combat, attack, defense, magic);
                }
            }

            // Every other skill must meet its own level; the combat entry was handled above. The
            // first skill that fails or can't be read, in the map's iteration order, decides the
            // message.
            for (Map.Entry<String, Integer> entry : quest.skills().entrySet()) {
                String key = entry.getKey().toLowerCase(Locale.ROOT);
                if (key.equals("combat")) continue;
                int level = ReskillableCompat.getSkillLevel(player, key);
                if (level < 0) return Component.m_237110_("message.melvenix.skill_unreadable", key);
                if (level < entry.getValue()) return Component.m_237110_("message.melvenix.need_skill", key.toUpperCase(Locale.ROOT), entry.getValue(), level);
            }
        }
        return null;
    }

    /**
     * Only KILL and BOSS quests count kills; EVENT quests never match here. The target must be the
     * full "namespace:path" string, such as "minecraft:zombie", because it is compared exactly
     * with the entity id's string form.
     */
    public static boolean acceptsEntity(QuestDefinition quest, ResourceLocation entity) {
        return (quest.type() == QuestType.KILL || quest.type() == QuestType.BOSS)
                && quest.target().equals(entity.toString());
    }

    /**
     * Adds up the counts of every matching stack in the player's inventory item list. An id that
     * can't be parsed or isn't registered gives 0 rather than an error.
     */
    public static int countInventory(ServerPlayer player, String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) return 0;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_150930_(item)) count += stack.m_41613_();
        return count;
    }

    /**
     * Removes quest.amount() of the target item only when the full amount is present; if the
     * inventory is short, nothing is removed and the method returns false.
     */
    public static boolean consumeCollect(ServerPlayer player, QuestDefinition quest) {
        ResourceLocation id = ResourceLocation.m_135820_(quest.target());
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) return false;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        int need = quest.amount();
        if (countInventory(player, quest.target()) < need) return false;
        // Stacks are drained in list order. Example: a need of 10 with stacks of 6 and 8 takes 6,
        // then 4, leaving 4 in the second stack. A need of 0 removes nothing and returns true.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_150930_(item)) continue;
            int take = Math.min(need, stack.m_41613_());
            stack.m_41774_(take);
            need -= take;
            if (need <= 0) break;
        }
        return true;
    }

    public static void reward(ServerPlayer player, QuestDefinition quest) {
        // Read before any completion state changes; the event contract itself is cleared only at
        // the very end.
        boolean wasEvent = EventContractService.isEvent(quest);
        // A pending contract boost raises every reward by 25% and is used up here.
        boolean boost = player.getPersistentData().m_128471_("MelvenixContractBoost");
        double mult = boost ? 1.25D : 1.0D;
        // Each value is scaled, then rounded half up. Example with the boost: reputation 30
        // becomes 37.5 and rounds to 38, and experience 10 becomes 12.5 and rounds to 13.
        int rep = (int) Math.round(quest.reputation() * mult);
        int xp = (int) Math.round(quest.experience() * mult);
        int dc = (int) Math.round(ContractEconomy.darkCoins(quest) * mult);
        int count = (int) Math.round(quest.rewardCount() * mult);

        GuildPlayerData.addReputation(player, rep);
        GuildPlayerData.addDarkCoins(player, dc);
        player.m_6756_(xp);

        if (!quest.rewardItem().isBlank()) {
            ResourceLocation id = ResourceLocation.m_135820_(quest.rewardItem());
            if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
                // At least one item is given, even when rewardCount is 0 or rounds to 0.
                ItemStack reward = new ItemStack(ForgeRegistries.ITEMS.getValue(id), Math.max(1, count));
                // If the stack can't be added to the inventory, it is dropped at the player
                // instead.
                if (!player.m_36356_(reward)) player.m_36176_(reward, false);
            }
        }
        if (boost) {
            player.getPersistentData().m_128473_("MelvenixContractBoost");
        }
        GuildPlayerData.complete(player, quest.id());
        GuildPlayerData.addHistory(player, quest.title(), true);
        // The leaderboard is credited with the quest's rank, not the player's.
        GuildLeaderboardData.get(player.f_8924_).completed(player, quest.rank());
        player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 1.15F);
        // The title uses a translation key built from the id without its "melvenix:" namespace.
        player.m_213846_(Component.m_237110_("message.melvenix.completed_contract",
                Component.m_237115_("quest.melvenix." + quest.id().replace("melvenix:", "") + ".title"),
                rep, xp, dc));
        // Read after the reputation and completion were recorded, so the status shows the updated
        // values.
        player.m_213846_(Component.m_237110_("message.melvenix.status",
                GuildPlayerData.rank(player).name(), GuildPlayerData.reputation(player), GuildPlayerData.completedCount(player)));

        if (wasEvent) EventContractService.clear(player);
    }
}
