/*
 * Runs one Forge network channel that carries four message types for a guild, team and menu system
 * between client and server. The client calls requestGuildSnapshot, and the server's handler
 * builds the requester's guild, team and invite-candidate lists into a GuildSnapshot, which is
 * sent back to that player alone and passed to GuildSnapshotClient. PartyHudPacket carries up to
 * three member status rows to PartyHudOverlay. MenuAction goes from client to server through send
 * or sendQuest. It is applied to the open quest board or armorer menu only if the container id
 * still matches. Each record's encode and decode must handle fields in exactly the same order.
 */
package com.melvenix.network;

import com.melvenix.Melvenix;
import com.melvenix.client.GuildSnapshotClient;
import com.melvenix.client.PartyHudOverlay;
import com.melvenix.compat.BoundClassesCompat;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.menu.ArmorerMenu;
import com.melvenix.menu.QuestBoardMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Static holder only, since the private constructor blocks instances.
 */
public final class GuildNetwork {
    private static final String PROTOCOL = "1";
    /**
     * The three lambdas give the version this side advertises and the checks applied to the remote
     * side's version. Both checks accept only an exact "1", so a peer reporting any other version
     * string is refused when it connects. Change this string whenever a packet layout changes, so
     * that mismatched builds fail at connection and do not misread buffers.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("melvenix", "menu_actions"),
            () -> PROTOCOL,
            v -> PROTOCOL.equals(v),
            v -> PROTOCOL.equals(v));

    private GuildNetwork() {}

    public static void init() {
        // Indexes 0 to 3 are the wire discriminators. Both sides must register the same classes
        // under the same numbers, and this must run before anything is sent, or the channel has no
        // codec for the type.
        CHANNEL.registerMessage(0, MenuAction.class, MenuAction::encode, MenuAction::decode, MenuAction::handle);
        CHANNEL.registerMessage(1, GuildSnapshotRequest.class, GuildSnapshotRequest::encode, GuildSnapshotRequest::decode, GuildSnapshotRequest::handle);
        CHANNEL.registerMessage(2, GuildSnapshot.class, GuildSnapshot::encode, GuildSnapshot::decode, GuildSnapshot::handle);
        CHANNEL.registerMessage(3, PartyHudPacket.class, PartyHudPacket::encode, PartyHudPacket::decode, PartyHudPacket::handle);
    }

    /**
     * The request has no payload, because the server identifies the requester from the packet
     * context.
     */
    public static void requestGuildSnapshot() { CHANNEL.sendToServer(new GuildSnapshotRequest()); }

    public record GuildSnapshotRequest() {
        static void encode(GuildSnapshotRequest message, FriendlyByteBuf buf) {}
        static GuildSnapshotRequest decode(FriendlyByteBuf buf) { return new GuildSnapshotRequest(); }
        static void handle(GuildSnapshotRequest message, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // The body is queued onto the server's main thread because it reads player and world
            // state. setPacketHandled is called right away, outside the queued work.
            context.enqueueWork(() -> {
                ServerPlayer p = context.getSender();
                // The sender is null when the packet is handled on the client side, so the request
                // is ignored there.
                if (p == null) return;
                var data = PlayerGuildData.get(p.f_8924_);
                var group = data.guild(p.m_20148_());
                String pending = data.pending(p.m_20148_());
                List<GuildMember> members = new ArrayList<>();
                if (group != null) {
                    for (Map.Entry<UUID, PlayerGuildData.Role> entry : group.members.entrySet()) {
                        ServerPlayer online = p.f_8924_.m_6846_().m_11259_(entry.getKey());
                        // An offline member's name comes from an Optional lookup keyed by UUID. If
                        // that lookup is empty, the name is the first 8 characters of the UUID
                        // string, so "123e4567-e89b-..." shows as "123e4567".
                        String name = online == null
                                ? p.f_8924_.m_129927_().m_11002_(entry.getKey()).map(profile -> profile.getName()).orElse(entry.getKey().toString().substring(0, 8))
                                : online.m_36316_().getName();
                        // Rank is known only for members who are online, and offline members get
                        // "?".
                        String rank = online == null ? "?" : GuildPlayerData.rank(online).name();
                        var classInfo = BoundClassesCompat.read(online);
                        members.add(new GuildMember(entry.getKey(), name, entry.getValue().name(), rank, online != null, classInfo.name(), classInfo.level()));
                    }
                }
                List<NearbyPlayer> nearby = new ArrayList<>();
                // Guild invite candidates are gathered only when the requester's guild role is not
                // MEMBER and the guild is below MAX_MEMBERS. Otherwise the list goes out empty.
                if (group != null && data.role(p.m_20148_()) != PlayerGuildData.Role.MEMBER && group.members.size() < PlayerGuildData.MAX_MEMBERS) {
                    // A candidate must be another player, share the same m_9236_ value by
                    // reference, be within range and belong to no guild.
                    for (ServerPlayer candidate : p.f_8924_.m_6846_().m_11314_()) {
                        // 64.0 is a squared distance (8 blocks)
                        if (candidate != p && candidate.m_9236_() == p.m_9236_() && !(candidate.m_20280_(p) > 64.0D) && data.guild(candidate.m_20148_()) == null) nearby.add(new NearbyPlayer(candidate.m_20148_(), candidate.m_36316_().getName()));
                    }
                    // Case-insensitive sorting gives the client a stable alphabetical list, for
                    // example "alex" before "Bob".
                    nearby.sort(java.util.Comparator.comparing(NearbyPlayer::name, String.CASE_INSENSITIVE_ORDER));
                }
                var myTeam = data.team(p.m_20148_());
                List<TeamMember> teamMembers = new ArrayList<>();
                List<NearbyPlayer> eligible = new ArrayList<>();
                // Team members are always listed, using the same name fallback as guild members.
                // Team candidates are gathered only when the requester's team role is not MEMBER
                // and the team is below MAX_TEAM_MEMBERS.
                if (myTeam != null) {
                    for (var e : myTeam.members.entrySet()) {
                        ServerPlayer online = p.f_8924_.m_6846_().m_11259_(e.getKey());
                        String name = online == null ? p.f_8924_.m_129927_().m_11002_(e.getKey()).map(profile -> profile.getName()).orElse(e.getKey().toString().substring(0, 8)) : online.m_36316_().getName();
                        teamMembers.add(new TeamMember(e.getKey(), name, e.getValue().name()));
                    }
                    if (data.teamRole(p.m_20148_()) != PlayerGuildData.Role.MEMBER && myTeam.members.size() < PlayerGuildData.MAX_TEAM_MEMBERS) {
                        for (ServerPlayer candidate : p.f_8924_.m_6846_().m_11314_()) {
                            var cg = data.guild(candidate.m_20148_());
                            // A team candidate must be in the team's guild (its guild id equals
                            // the team's guildId) and in no team. It must also share m_9236_ with
                            // the requester and be within the same 64.0 squared range used above.
                            if (candidate != p && cg != null && cg.id.equals(myTeam.guildId) && data.team(candidate.m_20148_()) == null && candidate.m_9236_() == p.m_9236_() && candidate.m_20280_(p) <= 64.0D) eligible.add(new NearbyPlayer(candidate.m_20148_(), candidate.m_36316_().getName()));
                        }
                    }
                }
                // This sort sits outside the branch, and it simply leaves an empty list empty.
                eligible.sort(java.util.Comparator.comparing(NearbyPlayer::name, String.CASE_INSENSITIVE_ORDER));
                List<String> teamNames = new ArrayList<>();
                // Each label is the team name plus its size over 4, so a team "Alpha" with 3
                // members becomes "Alpha (3/4)".
                for (var t : data.teams(p.m_20148_())) teamNames.add(t.name + " (" + t.members.size() + "/4)");
                // A missing guild, role, team or team role is sent as an empty string, and the
                // reply goes only to the requesting player.
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new GuildSnapshot(group == null ? "" : group.name, data.role(p.m_20148_()) == null ? "" : data.role(p.m_20148_()).name(), pending, members, nearby, myTeam == null ? "" : myTeam.name, data.teamRole(p.m_20148_()) == null ? "" : data.teamRole(p.m_20148_()).name(), data.pendingTeam(p.m_20148_()), teamMembers, eligible, teamNames));
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Role holds a PlayerGuildData.Role name, and rank is "?" whenever online is false.
     */
    public record GuildMember(UUID id, String name, String role, String rank, boolean online, String playerClass, String classLevel) {}
    public record NearbyPlayer(UUID id, String name) {}
    public record TeamMember(UUID id, String name, String role) {}
    /**
     * The component order here is the order used on the wire by encode and decode.
     */
    public record GuildSnapshot(String name, String role, String pending, List<GuildMember> members, List<NearbyPlayer> nearby, String teamName, String teamRole, String teamPending, List<TeamMember> teamMembers, List<NearbyPlayer> teamNearby, List<String> teamNames) {
        static void encode(GuildSnapshot message, FriendlyByteBuf buf) {
            // Fields are written in strict order and each list is preceded by its size. Each
            // string's numeric argument matches the number decode passes for the same field, so
            // the two must change together.
            buf.m_130072_(message.name, 64); buf.m_130072_(message.role, 24); buf.m_130072_(message.pending, 256); buf.m_130130_(message.members.size());
            for (GuildMember v : message.members) { buf.m_130077_(v.id); buf.m_130072_(v.name, 64); buf.m_130072_(v.role, 24); buf.m_130072_(v.rank, 8); buf.writeBoolean(v.online); buf.m_130072_(v.playerClass, 64); buf.m_130072_(v.classLevel, 24); }
            buf.m_130130_(message.nearby.size()); for (NearbyPlayer v : message.nearby) { buf.m_130077_(v.id); buf.m_130072_(v.name, 64); }
            buf.m_130072_(message.teamName, 64); buf.m_130072_(message.teamRole, 24); buf.m_130072_(message.teamPending, 256); buf.m_130130_(message.teamMembers.size()); for (TeamMember v : message.teamMembers){ buf.m_130077_(v.id); buf.m_130072_(v.name,64); buf.m_130072_(v.role,24);} buf.m_130130_(message.teamNearby.size()); for(NearbyPlayer v:message.teamNearby){buf.m_130077_(v.id);buf.m_130072_(v.name,64);} buf.m_130130_(message.teamNames.size()); for(String v:message.teamNames) buf.m_130072_(v,80);
        }
        /**
         * Reads everything back in encode's order. The member count is clamped into
         * 0..MAX_MEMBERS, so -1 becomes 0. Every other count throws IllegalArgumentException when
         * out of range: 0..100 for both nearby lists, 0..MAX_TEAM_MEMBERS for team members and
         * 0..10 for team names. The server must therefore keep its lists within these bounds.
         */
        static GuildSnapshot decode(FriendlyByteBuf buf) { String name = buf.m_130136_(64), role = buf.m_130136_(24), pending = buf.m_130136_(256); int memberCount = Math.min(PlayerGuildData.MAX_MEMBERS, Math.max(0, buf.m_130242_())); List<GuildMember> members = new ArrayList<>(); for (int i = 0; i < memberCount; i++) members.add(new GuildMember(buf.m_130259_(), buf.m_130136_(64), buf.m_130136_(24), buf.m_130136_(8), buf.readBoolean(), buf.m_130136_(64), buf.m_130136_(24))); int nearbyCount = buf.m_130242_(); if (nearbyCount < 0 || nearbyCount > 100) throw new IllegalArgumentException("Invalid nearby list"); List<NearbyPlayer> nearby = new ArrayList<>(); for (int i = 0; i < nearbyCount; i++) nearby.add(new NearbyPlayer(buf.m_130259_(), buf.m_130136_(64))); String teamName=buf.m_130136_(64), teamRole=buf.m_130136_(24), teamPending=buf.m_130136_(256); int teamMemberCount=buf.m_130242_(); if(teamMemberCount<0||teamMemberCount>PlayerGuildData.MAX_TEAM_MEMBERS) throw new IllegalArgumentException("Invalid team members"); List<TeamMember> teamMembers=new ArrayList<>(); for(int i=0;i<teamMemberCount;i++) teamMembers.add(new TeamMember(buf.m_130259_(),buf.m_130136_(64),buf.m_130136_(24))); int teamNearbyCount=buf.m_130242_(); if(teamNearbyCount<0||teamNearbyCount>100) throw new IllegalArgumentException("Invalid team nearby"); List<NearbyPlayer> teamNearby=new ArrayList<>(); for(int i=0;i<teamNearbyCount;i++) teamNearby.add(new NearbyPlayer(buf.m_130259_(),buf.m_130136_(64))); int teamNameCount=buf.m_130242_(); if(teamNameCount<0||teamNameCount>10) throw new IllegalArgumentException("Invalid team count"); List<String> teamNames=new ArrayList<>(); for(int i=0;i<teamNameCount;i++) teamNames.add(buf.m_130136_(80)); return new GuildSnapshot(name, role, pending, members, nearby, teamName,teamRole,teamPending,teamMembers,teamNearby,teamNames);
        }
        /**
         * The work is queued and guarded by Dist.CLIENT, so the client-only GuildSnapshotClient is
         * reached only on a client.
         */
        static void handle(GuildSnapshot message, java.util.function.Supplier<NetworkEvent.Context> ctx) { NetworkEvent.Context context = ctx.get(); context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GuildSnapshotClient.accept(message))); context.setPacketHandled(true); }
    }

    public record HudMember(UUID id, String name, String playerClass, String classLevel, float health, float maxHealth, int armor, int deaths, boolean online) {}
    /**
     * This packet travels from server to client. Decode throws for any row count outside 0..3, so
     * the sender must keep the list at three rows or fewer.
     */
    public record PartyHudPacket(List<HudMember> members) {
        static void encode(PartyHudPacket message, FriendlyByteBuf buf) { buf.m_130130_(message.members.size()); for (HudMember v : message.members) { buf.m_130077_(v.id); buf.m_130072_(v.name, 64); buf.m_130072_(v.playerClass, 64); buf.m_130072_(v.classLevel, 24); buf.writeFloat(v.health); buf.writeFloat(v.maxHealth); buf.m_130130_(v.armor); buf.m_130130_(v.deaths); buf.writeBoolean(v.online); } }
        static PartyHudPacket decode(FriendlyByteBuf buf) { int count = buf.m_130242_(); if (count < 0 || count > 3) throw new IllegalArgumentException("Invalid party HUD count"); List<HudMember> list = new ArrayList<>(); for (int i = 0; i < count; i++) list.add(new HudMember(buf.m_130259_(), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(24), buf.readFloat(), buf.readFloat(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean())); return new PartyHudPacket(list); }
        /**
         * Uses the same client-only dispatch as GuildSnapshot.handle and hands the rows to
         * PartyHudOverlay.
         */
        static void handle(PartyHudPacket message, java.util.function.Supplier<NetworkEvent.Context> ctx) { NetworkEvent.Context context = ctx.get(); context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PartyHudOverlay.accept(message))); context.setPacketHandled(true); }
    }

    /**
     * Sends a plain action with an empty questId. containerId must be the client's currently open
     * container id, or the server rejects the action.
     */
    public static void send(int containerId, int action) {
        CHANNEL.sendToServer(new MenuAction(containerId, action, ""));
    }

    public static void sendQuest(int containerId, String questId) {
        // Always uses action 200, the only action whose questId the server reads. An armorer menu
        // rejects it, because it accepts only 0..9 and 199.
        CHANNEL.sendToServer(new MenuAction(containerId, 200, questId));
    }

    /**
     * Client-to-server action, and questId is read with the same 128 used when it is written.
     */
    public record MenuAction(int containerId, int action, String questId) {
        static void encode(MenuAction message, FriendlyByteBuf buf) {
            buf.m_130130_(message.containerId);
            buf.m_130130_(message.action);
            buf.m_130072_(message.questId, 128);
        }

        static MenuAction decode(FriendlyByteBuf buf) {
            return new MenuAction(buf.m_130242_(), buf.m_130242_(), buf.m_130136_(128));
        }

        static void handle(MenuAction message, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // Checks run in order on the server thread: the sender exists, the container id
            // matches the open menu, then the menu type, then the action range.
            context.enqueueWork(() -> {
                ServerPlayer p = context.getSender();
                if (p == null) return;
                // Stale-menu guard. If the client sent container id 5 but the player's open
                // container is now 6, the action is dropped with a notice to reopen the menu.
                if (p.f_36096_.f_38840_ != message.containerId) { p.m_213846_(Component.m_237113_("[Melvenix] Menu desactualizado: vuelve a abrirlo.")); return; }
                var menu = p.f_36096_;
                // The quest board accepts 0..103, 199 and 200, and anything else is rejected
                // before it is logged.
                if (menu instanceof QuestBoardMenu questBoard) {
                    // 200 accepts a quest by id (see sendQuest)
                    if (message.action != 199 && message.action != 200 && (message.action < 0 || message.action > 103)) {
                        p.m_213846_(Component.m_237113_("[Melvenix] Accion de contrato invalida."));
                        return;
                    }
                    Melvenix.LOGGER.info("Melvenix quest click: player={} action={} menu={}", p.m_36316_().getName(), message.action, message.containerId);
                    // Only action 200 reads questId. Every other accepted action, 199 included,
                    // goes to m_6366_ with its action number.
                    if (message.action == 200) {
                        questBoard.acceptQuestById(p, message.questId);
                    } else {
                        questBoard.m_6366_(p, message.action);
                    }
                    // Runs after both branches, so m_38946_ follows every accepted quest board
                    // action.
                    questBoard.m_38946_();
                } else if (menu instanceof ArmorerMenu armorer) {
                    // The armorer accepts 0..9 and 199, so for example 10 or -1 are rejected with
                    // a notice.
                    if (message.action != 199 && (message.action < 0 || message.action > 9)) {
                        p.m_213846_(Component.m_237113_("[Melvenix] Accion de herrero invalida."));
                        return;
                    }
                    Melvenix.LOGGER.info("Melvenix armorer click: player={} action={} menu={}", p.m_36316_().getName(), message.action, message.containerId);
                    armorer.m_6366_(p, message.action);
                    armorer.m_38946_();
                } else {
                    // Any other menu type gets this notice, even when its container id matched.
                    p.m_213846_(Component.m_237113_("[Melvenix] El menu abierto no corresponde a esta accion."));
                }
            });
            context.setPacketHandled(true);
        }
    }
}
