/*
 * Builds the whole "melvenix" command tree for a Brigadier dispatcher in one registration call.
 * Its subcommands read and change guild player data, run quest turn-in and abandon, manage party
 * invites, refresh the armorer and quest-board rotations, and spawn entities, patrols and items.
 * Each executes lambda returns 1 on success and 0 when one of its checks fails, and most replies
 * go through msg with a translation key and arguments. The structure, armorer, patrol and admin
 * branches are gated by a requires check with argument 2, while status, promote, compat, quests,
 * quest and party have none. Several branches first change saved data and then walk every online
 * player whose open menu has a given type, so that screens already open follow the change.
 */
package com.melvenix.command;

import com.melvenix.compat.CompatManager;
import com.melvenix.compat.ReskillableCompat;
import com.melvenix.entity.ArmorerEntity;
import com.melvenix.entity.ReceptionistEntity;
import com.melvenix.event.DemonKingWorldEvents;
import com.melvenix.guild.ArmorerRotationData;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.guild.GuildRotationData;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.menu.ArmorerMenu;
import com.melvenix.menu.QuestBoardMenu;
import com.melvenix.party.PartyManager;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.quest.QuestService;
import com.melvenix.quest.QuestType;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModEntities;
import com.melvenix.registry.ModItems;
import com.melvenix.world.VillageGuildInjector;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static holder for command registration; the private constructor below keeps it from being
 * instantiated.
 */
public final class MelvenixCommands {
    private MelvenixCommands() {}

    /**
     * Sends a translatable message built from the key and the varargs, passed through a supplier
     * and with the flag set to false, unlike the structure reply, which passes true.
     */
    private static void msg(CommandSourceStack source, String key, Object... args) {
        source.m_288197_(() -> Component.m_237110_(key, args), false);
    }

    /**
     * Registers one root literal, "melvenix". Each nested then attaches a child literal or
     * argument node, and a requires on a node applies to that node and to every child below it, so
     * a single check covers a whole admin subtree.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("melvenix")
                .then(Commands.m_82127_("structure").requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("generate").executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // The source position is turned into a block position before
                            // generation; the injector returns false both when no suitable ground
                            // is found and when a headquarters already exists, and the reply does
                            // not tell these two cases apart.
                            boolean ok = VillageGuildInjector.generate(src.m_81372_(), BlockPos.m_274446_(src.m_81371_()));
                            src.m_288197_(() -> Component.m_237113_(ok ? "Melvenix: sede generada cerca de tu posicion." : "Melvenix: no se encontro terreno adecuado o ya existe una sede."), true);
                            // A failed generation gives result 0, so anything reading the command
                            // result sees it as unsuccessful.
                            return ok ? 1 : 0;
                        })))
                .then(Commands.m_82127_("status").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // Reports rank, reputation, completed count and active quest id in that order,
                    // which is the argument order the status key must expect.
                    msg(ctx.getSource(), "command.melvenix.status", GuildPlayerData.rank(p), GuildPlayerData.reputation(p), GuildPlayerData.completedCount(p), GuildPlayerData.activeQuest(p));
                    return 1;
                }))
                .then(Commands.m_82127_("promote").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    GuildRank current = GuildPlayerData.rank(p);
                    // Top-rank detection relies on next() returning the same rank when nothing is
                    // above it, which is then reported with the already_s key.
                    GuildRank next = current.next();
                    if (current == next) { msg(ctx.getSource(), "command.melvenix.already_s"); return 0; }
                    // When promote refuses, the reply lists the next rank's minimum reputation,
                    // contract count and promotion quest beside the player's current reputation
                    // and completed count, so the gap can be compared directly.
                    if (!GuildPlayerData.promote(p)) {
                        msg(ctx.getSource(), "command.melvenix.promote_blocked", next.minimumReputation(), GuildPlayerData.promotionContracts(next), GuildPlayerData.promotionQuest(next), GuildPlayerData.reputation(p), GuildPlayerData.completedCount(p));
                        return 0;
                    }
                    // The rank is read again after promotion so the message shows the new rank
                    // rather than the old one held in current.
                    msg(ctx.getSource(), "command.melvenix.promoted", GuildPlayerData.rank(p));
                    return 1;
                }))
                .then(Commands.m_82127_("compat").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    msg(ctx.getSource(), "command.melvenix.compat", CompatManager.hasSkillbound(), CompatManager.hasReskillable());
                    // The summary is shown when either compat flag is true, and in both cases it
                    // comes from ReskillableCompat.combatSummary, even when only the skillbound
                    // flag is set.
                    if (CompatManager.hasSkillbound() || CompatManager.hasReskillable()) msg(ctx.getSource(), "command.melvenix.compat_summary", ReskillableCompat.combatSummary(p));
                    return 1;
                }))
                .then(Commands.m_82127_("quests").executes(ctx -> {
                    // Sends one line per registered quest. The title key comes from the id with
                    // "melvenix:" removed, e.g. "melvenix:wolf_hunt" becomes
                    // "quest.melvenix.wolf_hunt.title"; replace removes every occurrence of that
                    // text, not only a leading prefix.
                    for (QuestDefinition q : QuestRegistry.all())
                        ctx.getSource().m_288197_(() -> Component.m_237110_("command.melvenix.quest_line", q.rank(), Component.m_237115_("quest.melvenix." + q.id().replace("melvenix:", "") + ".title"), q.type(), q.amount(), q.target()), false);
                    return 1;
                }))
                .then(Commands.m_82127_("quest")
                        .then(Commands.m_82127_("turnin").executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            QuestDefinition q = QuestRegistry.get(GuildPlayerData.activeQuest(p));
                            // Because && binds tighter than ||, this reads as "q is null, or its
                            // type is neither COLLECT nor DELIVERY", so only those two quest types
                            // reach item consumption.
                            if (q == null || q.type() != QuestType.COLLECT && q.type() != QuestType.DELIVERY) { msg(ctx.getSource(), "command.melvenix.no_delivery"); return 0; }
                            // Items are taken first and the reward is given only when
                            // consumeCollect reports success; on failure the reply shows the
                            // quest's amount and target.
                            if (!QuestService.consumeCollect(p, q)) { msg(ctx.getSource(), "command.melvenix.missing_items", q.amount(), q.target()); return 0; }
                            QuestService.reward(p, q); return 1;
                        }))
                        .then(Commands.m_82127_("abandon").executes(ctx -> {
                            // isBlank treats an empty or whitespace-only active id as having no
                            // quest, so nothing is failed or charged in that case.
                            ServerPlayer p = ctx.getSource().m_81375_(); String active = GuildPlayerData.activeQuest(p); if (active.isBlank()) { msg(ctx.getSource(), "command.melvenix.no_active"); return 0; }
                            // The active id is captured before failActive runs, so the contract
                            // paper and the history entry still use it after the quest is failed.
                            // The order is: apply the failure and get its penalty, consume the
                            // matching contract paper, then count a failure on the leaderboard.
                            QuestDefinition q = QuestRegistry.get(active); int penalty = GuildPlayerData.failActive(p); ContractPaperService.consume(p, active); GuildLeaderboardData.get(p.f_8924_).failed(p);
                            // If the id is not found in the registry, the raw id stands in as the
                            // history title; the false flag records the entry as unsuccessful.
                            GuildPlayerData.addHistory(p, q == null ? active : q.title(), false); msg(ctx.getSource(), "command.melvenix.abandoned", penalty); return 1;
                        })))
                .then(Commands.m_82127_("party").then(Commands.m_82127_("status").executes(ctx -> { msg(ctx.getSource(), "command.melvenix.party_status", PartyManager.size(ctx.getSource().m_81375_())); return 1; }))
                        .then(Commands.m_82127_("invite").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                            // inviteTeam is called with a limit of 8 and returns a status text,
                            // which is passed on unchanged to the inviter whatever the outcome.
                            String result = PlayerGuildData.get(p.f_8924_).inviteTeam(p, target, 8);
                            // The inviter always sees the result text, whether the invite went out
                            // or was refused.
                            p.m_213846_(Component.m_237113_("[Melvenix] " + result));
                            // Only notify the target when the invite was actually sent
                            if (result.startsWith("Invitación de subequipo enviada")) {
                                target.m_213846_(Component.m_237113_("[Melvenix] Invitación de equipo de " + p.m_36316_().getName() + ". Usa /equipo aceptar o /equipo rechazar."));
                            }
                            return 1;
                        })))
                        .then(Commands.m_82127_("leave").executes(ctx -> { PartyManager.leave(ctx.getSource().m_81375_()); return 1; })))
                .then(Commands.m_82127_("armorer").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("refresh").executes(ctx -> {
                            MinecraftServer server = ctx.getSource().m_81377_();
                            ArmorerRotationData data = ArmorerRotationData.get(server);
                            // After the rotation is refreshed, every online player whose current
                            // menu is an ArmorerMenu gets m_38946_ called on that menu.
                            data.refresh();
                            for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.f_36096_ instanceof ArmorerMenu menu) menu.m_38946_();
                            // The reroll value is read after refresh, so the reply shows the state
                            // produced by this command.
                            msg(ctx.getSource(), "command.melvenix.armorer_refresh", data.reroll()); return 1;
                        }))
                        .then(Commands.m_82127_("status").executes(ctx -> {
                            ArmorerRotationData data = ArmorerRotationData.get(ctx.getSource().m_81377_());
                            long ms = ArmorerRotationData.millisRemaining();
                            // Remaining time is split into hours, minutes and seconds. For
                            // example, 3,723,000 ms gives 1 h, 62 % 60 = 2 min and 3723 % 60 = 3
                            // s, shown as "01:02:03". Hours are not wrapped, so a wait of 100
                            // hours prints "100:00:00".
                            msg(ctx.getSource(), "command.melvenix.armorer_status", data.key(), data.reroll(), GuildConfig.armorerRotationHours(), GuildConfig.armorerTimeZone(), String.format("%02d:%02d:%02d", ms / 3600000L, ms / 60000L % 60L, ms / 1000L % 60L), GuildConfig.armorerPriceMultiplier());
                            return 1;
                        })))
                .then(Commands.m_82127_("patrol").requires(source -> source.m_6761_(2)).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    int n = DemonKingWorldEvents.spawnPatrol(p);
                    // Succeeds only if at least one mob was spawned; unlike the admin patrol, this
                    // branch sends no reply with the count.
                    return n > 0 ? 1 : 0;
                }))
                .then(Commands.m_82127_("admin").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("config").then(Commands.m_82127_("reload").executes(ctx -> {
                            // Order matters: the config is loaded before the quest registry is
                            // rebuilt, and open quest boards are refreshed only afterwards, so
                            // they list the rebuilt quests rather than the old ones.
                            GuildConfig.load();
                            QuestRegistry.bootstrap();
                            MinecraftServer server = ctx.getSource().m_81377_();
                            for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.f_36096_ instanceof QuestBoardMenu q) q.refreshGlobal(p);
                            msg(ctx.getSource(), "command.melvenix.config_reload");
                            return 1;
                        })))
                        .then(Commands.m_82127_("rotation")
                                .then(Commands.m_82127_("info").executes(ctx -> {
                                    GuildRotationData d = GuildRotationData.get(ctx.getSource().m_81377_());
                                    long ms = GuildRotationData.millisRemaining();
                                    // Integer.bitCount counts the set bits of the rotation mask,
                                    // e.g. a mask of 0b1011 reports 3. Minutes are not wrapped
                                    // into hours, so 125,000 ms shows 2 minutes and "05" seconds.
                                    msg(ctx.getSource(), "command.melvenix.rotation_info", d.key(), Integer.bitCount(d.mask()), ms / 60000, String.format("%02d", ms / 1000 % 60));
                                    return 1;
                                }))
                                .then(Commands.m_82127_("refresh").executes(ctx -> {
                                    MinecraftServer server = ctx.getSource().m_81377_();
                                    GuildRotationData.get(server).refresh();
                                    for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.f_36096_ instanceof QuestBoardMenu q) q.refreshGlobal(p);
                                    // The broadcast starts with a literal prefix that carries
                                    // section-sign formatting codes, and the translatable rotation
                                    // message is appended to it.
                                    server.m_6846_().m_240416_(Component.m_237113_("§6[Melvenix] §f").m_7220_(Component.m_237115_("message.melvenix.rotation")), false);
                                    return 1;
                                })))
                        .then(Commands.m_82127_("summon_receptionist").executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); ReceptionistEntity e = ModEntities.RECEPTIONIST.get().m_20615_(p.m_9236_()); if (e == null) return 0; e.m_7678_(p.m_20185_()+2, p.m_20186_(), p.m_20189_(), p.m_146908_(), 0); e.m_6593_(Component.m_237115_("entity.melvenix.receptionist")); e.m_20340_(true); p.m_9236_().m_7967_(e); return 1; }))
                        .then(Commands.m_82127_("summon_armorer").executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); ArmorerEntity e = ModEntities.ARMORER.get().m_20615_(p.m_9236_()); if (e == null) return 0; e.m_7678_(p.m_20185_()+2, p.m_20186_(), p.m_20189_(), p.m_146908_(), 0); e.m_6593_(Component.m_237115_("entity.melvenix.armorer")); e.m_20340_(true); p.m_9236_().m_7967_(e); return 1; }))
                        .then(Commands.m_82127_("kit").executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); p.m_36356_(ModItems.GUILD_CARD.get().m_7968_()); p.m_36356_(ModBlocks.QUEST_BOARD_ITEM.get().m_7968_()); p.m_36356_(ModBlocks.RANKING_BOARD_ITEM.get().m_7968_()); return 1; }))
                        .then(Commands.m_82127_("darkcoins")
                                .then(Commands.m_82127_("get").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); msg(ctx.getSource(), "command.melvenix.darkcoins_get", p.m_7755_(), GuildPlayerData.darkCoins(p)); return 1; })))
                                .then(Commands.m_82127_("give").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 999999)).executes(ctx -> {
                                    // give accepts 1 to 999999 per call, but nothing here caps the
                                    // running total, so repeated gives can push the balance above
                                    // 999999.
                                    ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); int amount = IntegerArgumentType.getInteger(ctx, "amount"); GuildPlayerData.addDarkCoins(p, amount);
                                    // give reuses the darkcoins_set key, and the amount shown is
                                    // the new balance read back afterwards, not the amount added.
                                    msg(ctx.getSource(), "command.melvenix.darkcoins_set", p.m_7755_(), GuildPlayerData.darkCoins(p)); return 1; }))))
                                .then(Commands.m_82127_("set").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 999999)).executes(ctx -> {
                                    // set replaces the balance outright with a value from 0 to
                                    // 999999.
                                    ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); GuildPlayerData.setDarkCoins(p, IntegerArgumentType.getInteger(ctx, "amount"));
                                    msg(ctx.getSource(), "command.melvenix.darkcoins_set", p.m_7755_(), GuildPlayerData.darkCoins(p)); return 1; }))))
                                .then(Commands.m_82127_("remove").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 999999)).executes(ctx -> {
                                    ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    // Removal is clamped at zero: a balance of 50 with 80 removed
                                    // gives max(0, -30) = 0, and never a negative balance.
                                    GuildPlayerData.setDarkCoins(p, Math.max(0, GuildPlayerData.darkCoins(p) - amount));
                                    msg(ctx.getSource(), "command.melvenix.darkcoins_set", p.m_7755_(), GuildPlayerData.darkCoins(p)); return 1; })))))
                        .then(Commands.m_82127_("rep").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(0)).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); int amount = IntegerArgumentType.getInteger(ctx, "amount"); GuildPlayerData.setReputation(p, amount); return 1; }))))
                        .then(Commands.m_82127_("rank").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("rank", StringArgumentType.word()).suggests((c, b) -> { for (GuildRank r : GuildRank.values()) b.suggest(r.name()); return b.buildFuture(); }).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); try { GuildRank r = GuildRank.valueOf(StringArgumentType.getString(ctx, "rank").toUpperCase()); GuildPlayerData.setRank(p, r); msg(ctx.getSource(), "command.melvenix.rank_set", p.m_7755_(), r); return 1; } catch (Exception e) { msg(ctx.getSource(), "command.melvenix.rank_invalid"); return 0; } }))))
                        .then(Commands.m_82127_("completed").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(0)).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); int n = IntegerArgumentType.getInteger(ctx, "amount"); GuildPlayerData.setCompletedCount(p, n); msg(ctx.getSource(), "command.melvenix.completed_set", p.m_7755_(), n); return 1; }))))
                        .then(Commands.m_82127_("exam").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("rank", StringArgumentType.word()).suggests((c, b) -> { for (GuildRank r : GuildRank.values()) if (r != GuildRank.F) b.suggest(r.name()); return b.buildFuture(); }).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); try { GuildRank r = GuildRank.valueOf(StringArgumentType.getString(ctx, "rank").toUpperCase()); if (r == GuildRank.F) throw new IllegalArgumentException(); String id = GuildPlayerData.promotionQuest(r); GuildPlayerData.setCompleted(p, id, true); msg(ctx.getSource(), "command.melvenix.exam_set", r, p.m_7755_()); return 1; } catch (Exception e) { msg(ctx.getSource(), "command.melvenix.exam_invalid"); return 0; } }))))
                        .then(Commands.m_82127_("patrol").executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); int n = DemonKingWorldEvents.spawnPatrol(p); ctx.getSource().m_288197_(()->Component.m_237113_("Patrulla del Rey Demonio generada: "+n+" zombis."), false); return n > 0 ? 1 : 0; }))
                        .then(Commands.m_82127_("reset").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(ctx -> { ServerPlayer p = EntityArgument.m_91474_(ctx, "player"); GuildPlayerData.reset(p); msg(ctx.getSource(), "command.melvenix.reset", p.m_7755_()); return 1; })))));
    }
}
