/*
 * Sends each player a party HUD packet once every 20 of their own ticks, listing up to three other
 * members of their team. Online members carry their class name and level from BoundClassesCompat,
 * their health values and their death count. Offline members get placeholder entries. A player
 * with no team still receives a packet, with an empty list.
 */
package com.melvenix.event;

import com.melvenix.compat.BoundClassesCompat;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.network.GuildNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "melvenix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PartyHudSync {
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer viewer)) return;
        if (viewer.f_19797_ % 20 != 0) return;
        PlayerGuildData data = PlayerGuildData.get(viewer.f_8924_);
        PlayerGuildData.Team team = data.team(viewer.m_20148_());
        List<GuildNetwork.HudMember> members = new ArrayList<>();
        if (team != null) {
            for (UUID id : team.members.keySet()) {
                // Skips the viewer, and also skips everyone once three members are collected, so
                // the list never exceeds three.
                if (id.equals(viewer.m_20148_()) || members.size() >= 3) continue;
                ServerPlayer other = viewer.f_8924_.m_6846_().m_11259_(id);
                // The name comes from the online profile, then the server's cached profile, and
                // last the first 8 characters of the UUID.
                String name = other != null ? other.m_36316_().getName()
                        : viewer.f_8924_.m_129927_().m_11002_(id).map(p -> p.getName()).orElse(id.toString().substring(0, 8));
                if (other == null) {
                    // Offline entries show "Desconectado", zero of one health, zero for both
                    // counters and a false online flag.
                    members.add(new GuildNetwork.HudMember(id, name, "Desconectado", "", 0F, 1F, 0, 0, false));
                    continue;
                }
                BoundClassesCompat.Info cls = BoundClassesCompat.read(other);
                // The death count is read from the player's death statistic.
                int deaths = other.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
                members.add(new GuildNetwork.HudMember(id, name, cls.name(), cls.level(), other.m_21223_(),
                        other.m_21233_(), other.m_21230_(), deaths, true));
            }
        }
        GuildNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                new GuildNetwork.PartyHudPacket(members));
    }
}
