/*
 * Keeps scoreboard teams and floating text labels in step with guild data, from a server tick
 * handler that does its work once every 40 ticks. Each online guild member is put in a team named
 * from the guild id, and the team's prefix shows the guild name. Teams with the "gbg_" prefix are
 * dropped once no online player uses them. The same pass then walks every level and refreshes or
 * discards the tagged text displays that createProtectorLabel spawns above protection blocks.
 * applyLabel writes each label's text and caches its JSON so that unchanged labels are not
 * rewritten.
 */
package com.melvenix.event;

import com.melvenix.guild.PlayerGuildData;
import com.melvenix.protection.GuildProtectionData;
import com.melvenix.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class GuildNameplates {
    /**
     * Marks the teams this class manages; players in any other team are never moved.
     */
    private static final String TEAM_PREFIX = "gbg_";
    /**
     * Entity tag that lets updateProtectorLabels find only the labels this class spawned.
     */
    private static final String PROTECTOR_TAG = "melvenix_protector_label";

    @SubscribeEvent
    public void serverTick(TickEvent.ServerTickEvent event) {
        // Restricts the work to one run per tick, at its end.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The modulo check spreads the work out to one pass in every 40 ticks.
        if (server == null || server.m_129921_() % 40 != 0) return;
        ServerScoreboard scoreboard = server.m_129896_();
        PlayerGuildData guilds = PlayerGuildData.get(server);
        // Collects the team names claimed during this pass so that managed teams left unclaimed
        // can be removed afterwards.
        Set<String> used = new HashSet<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            PlayerGuildData.Group guild = guilds.guild(player.m_20148_());
            String playerName = player.m_6302_();
            PlayerTeam current = scoreboard.m_83500_(playerName);
            if (guild == null) {
                // A player without a guild is only taken out of a team that carries the managed
                // prefix.
                if (current != null && current.m_5758_().startsWith(TEAM_PREFIX)) scoreboard.m_83495_(playerName);
                continue;
            }
            // The team name is the prefix plus the first 12 hex digits of the dashless guild UUID,
            // e.g. an id starting 123e4567-e89b- gives "gbg_123e4567e89b".
            String teamName = TEAM_PREFIX + guild.id.toString().replace("-", "").substring(0, 12);
            used.add(teamName);
            PlayerTeam team = scoreboard.m_83489_(teamName);
            if (team == null) team = scoreboard.m_83492_(teamName);
            // The prefix is set on every pass, so a renamed guild shows its new name within one
            // cycle.
            team.m_83360_(Component.m_237113_("[" + guild.name + "] ").m_130940_(ChatFormatting.LIGHT_PURPLE));
            // Players already in a team not managed here are left alone
            if (current != null && !current.m_5758_().startsWith(TEAM_PREFIX)) continue;
            if (current == team) continue;
            scoreboard.m_6546_(playerName, team);
        }
        // Iterates over a copy because removing a team changes the scoreboard's team collection.
        // Only online players fill the used set, so a team whose members are all offline is also
        // removed.
        for (PlayerTeam team : new ArrayList<>(scoreboard.m_83491_())) {
            if (team.m_5758_().startsWith(TEAM_PREFIX) && !used.contains(team.m_5758_())) scoreboard.m_83475_(team);
        }
        for (ServerLevel level : server.m_129785_()) {
            updateProtectorLabels(level, server);
        }
    }

    private static void updateProtectorLabels(ServerLevel level, MinecraftServer server) {
        GuildProtectionData claims = GuildProtectionData.get(server);
        // Iterates over a copy because discarding a label removes it from the level's entities.
        List<Entity> entities = new ArrayList<>(); level.m_8583_().forEach(entities::add);
        for (Entity entity : entities) {
            if (!(entity instanceof Display.TextDisplay display) || !display.m_19880_().contains(PROTECTOR_TAG)) continue;
            // Labels are spawned 1.2 blocks above a protection block, so their block position is
            // one above it and the block below is the protection block itself.
            BlockPos pos = display.m_20183_().m_7495_();
            GuildProtectionData.Claim claim = claims.center(level, pos);
            // A label is removed when no claim is centred on that block or when the block is no
            // longer a guild protection block.
            if (claim == null || !level.m_8055_(pos).m_60713_(ModBlocks.GUILD_PROTECTION.get())) {
                display.m_146870_();
                continue;
            }
            PlayerGuildData.Group guild = PlayerGuildData.get(server).guild(claim.owner());
            // Shows the claim owner's guild name, or "Sin gremio" when the owner has no guild.
            Component title = Component.m_237113_(guild == null ? "Sin gremio" : guild.name).m_130940_(ChatFormatting.LIGHT_PURPLE);
            String json = Component.Serializer.m_130703_(title);
            // Rewrites the display only when the serialized text differs from the JSON that
            // applyLabel cached.
            if (!json.equals(display.getPersistentData().m_128461_("gb_label_text"))) applyLabel(display, title);
        }
    }

    public static void createProtectorLabel(ServerLevel level, BlockPos pos) {
        GuildProtectionData.Claim claim = GuildProtectionData.get(level.m_7654_()).center(level, pos);
        // No label is spawned unless a claim is centred on this position.
        if (claim == null) return;
        PlayerGuildData.Group guild = PlayerGuildData.get(level.m_7654_()).guild(claim.owner());
        Display.TextDisplay display = new Display.TextDisplay(EntityType.f_268607_, level);
        // Centres the label over the block, 1.2 blocks above its base.
        display.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 0.0F, 0.0F);
        display.m_20049_(PROTECTOR_TAG);
        applyLabel(display, Component.m_237113_(guild == null ? "Sin gremio" : guild.name)
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        level.m_7967_(display);
    }

    private static void applyLabel(Display.TextDisplay display, Component title) {
        // Round-trips the entity through NBT: it saves the current data, overwrites the text and
        // billboard keys, then loads the data back.
        CompoundTag tag = display.m_20240_(new CompoundTag());
        String json = Component.Serializer.m_130703_(title);
        tag.m_128359_("text", json);
        tag.m_128359_("billboard", "center");
        display.m_20258_(tag);
        // Caches the JSON so that updateProtectorLabels can skip labels whose text has not
        // changed.
        display.getPersistentData().m_128359_("gb_label_text", json);
    }
}
