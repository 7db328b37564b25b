/*
 * Keeps guild and sub-team state for players in one saved object: guilds with ordered member-role
 * maps, sub-teams that sit inside a guild, two-minute invitations of each kind, and chat notices
 * queued for players who are offline. The reverse maps membership and teamMembership point each
 * player at their guild or team id, and every join or removal updates both the member map and the
 * reverse map. load rebuilds state in a fixed order (guilds, guild invites, teams, team invites,
 * notices) because each later section is checked against the earlier ones, and m_7176_ writes the
 * same sections back. Command methods check the actor and target in turn, return a Spanish status
 * text rather than throwing, and call m_77762_ after each change.
 */
package com.melvenix.guild;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * get looks this object up under the key melvenix_player_guilds, using the no-argument constructor
 * when there is nothing stored and load when there is.
 */
public final class PlayerGuildData extends SavedData {
    /**
     * The guild size cap is enforced by invite and respond, and by load, which drops any listed
     * members after the tenth.
     */
    public static final int MAX_MEMBERS = 10;

    /**
     * Shared by guilds and teams: MEMBER cannot invite or kick, only LEADER may change roles or
     * transfer leadership, and the first OFFICER is preferred as successor when a leader leaves.
     */
    public enum Role { LEADER, OFFICER, MEMBER }

    /**
     * The name can be changed through rename; the id is fixed and is the key in groups and the
     * value in membership.
     */
    public static final class Group {
        public final UUID id;
        public String name;
        /**
         * Insertion order is join order, and load and leave rely on it: when no other candidate
         * exists, the first entry becomes leader.
         */
        public final LinkedHashMap<UUID, Role> members = new LinkedHashMap<>();

        Group(UUID id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Stored in invitations under the target's id, so a player holds at most one pending guild
     * invite at a time.
     */
    private static final class Invite {
        UUID group;
        UUID sender;
        /**
         * Absolute time in milliseconds from System.currentTimeMillis; invite sets it 120000 ms
         * (two minutes) after sending.
         */
        long expires;

        Invite(UUID group, UUID sender, long expires) {
            this.group = group;
            this.sender = sender;
            this.expires = expires;
        }
    }

    private final Map<UUID, Group> groups = new HashMap<>();
    /**
     * Messages are queued without the coloured prefix; notice and deliverNotices add the prefix
     * when they send. The queue is saved under OfflineNotices, so it outlives a restart.
     */
    private final Map<UUID, List<String>> offlineNotices = new HashMap<>();

    // Sends the message right away if the receiver is online, otherwise queues it for the next login.
    private void notice(MinecraftServer server, UUID receiver, String message) {
        // A null result means the receiver is not online, which selects the queueing branch.
        ServerPlayer online = server.m_6846_().m_11259_(receiver);
        if (online != null) {
            online.m_213846_(Component.m_237113_("§6[Melvenix] §f" + message));
        } else {
            offlineNotices.computeIfAbsent(receiver, key -> new ArrayList<>()).add(message);
            // The queue is part of the saved state, so adding a message counts as a change.
            m_77762_();
        }
    }

    /**
     * Removing the whole list before sending means each queued message goes out once; when the
     * player has nothing queued, no message is sent and m_77762_ is not called.
     */
    public void deliverNotices(ServerPlayer player) {
        List<String> notices = offlineNotices.remove(player.m_20148_());
        if (notices != null) {
            for (String message : notices) {
                player.m_213846_(Component.m_237113_("§6[Melvenix] §f" + message));
            }
            m_77762_();
        }
    }

    private final Map<UUID, Team> teams = new HashMap<>();
    /**
     * Player id to team id; a player is in at most one team, and team() resolves through this map
     * and then teams.
     */
    private final Map<UUID, UUID> teamMembership = new HashMap<>();
    /**
     * Keyed by the invited player, so a new team invite replaces an expired one for the same
     * target.
     */
    private final Map<UUID, TeamInvite> teamInvitations = new HashMap<>();
    /**
     * Team size cap, checked by inviteTeam, respondTeam and load.
     */
    public static final int MAX_TEAM_MEMBERS = 4;

    /**
     * guildId links the team to its parent guild; every team member must also be a member of that
     * guild, which load enforces and inviteTeam and respondTeam check.
     */
    public static final class Team {
        public final UUID id, guildId;
        public String name;
        public final LinkedHashMap<UUID, Role> members = new LinkedHashMap<>();

        Team(UUID id, UUID guildId, String name) {
            this.id = id;
            this.guildId = guildId;
            this.name = name;
        }
    }

    private record TeamInvite(UUID teamId, UUID sender, long expires) {}

    /**
     * Player id to guild id; guild() reads this first, so a player with no entry counts as
     * guildless even if a group still lists them.
     */
    private final Map<UUID, UUID> membership = new HashMap<>();
    private final Map<UUID, Invite> invitations = new HashMap<>();

    public static PlayerGuildData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(PlayerGuildData::load, PlayerGuildData::new, "melvenix_player_guilds");
    }

    /**
     * Each guild, invite, team and team invite sits in its own try, so a malformed entry is
     * skipped without losing the rest.
     */
    public static PlayerGuildData load(CompoundTag root) {
        PlayerGuildData data = new PlayerGuildData();
        ListTag list = root.m_128437_("Groups", 10);
        for (int i = 0; i < list.size(); i++) {
            try {
                CompoundTag tag = list.m_128728_(i);
                Group guild = new Group(tag.m_128342_("Id"), tag.m_128461_("Name"));
                ListTag members = tag.m_128437_("Members", 10);
                for (int j = 0; j < members.size(); j++) {
                    try {
                        CompoundTag member = members.m_128728_(j);
                        UUID player = member.m_128342_("Id");
                        Role role = Role.valueOf(member.m_128461_("Role"));
                        // A player listed in two guilds stays in whichever is read first; the
                        // second listing is dropped, as is any member past MAX_MEMBERS.
                        if (!data.membership.containsKey(player) && guild.members.size() < MAX_MEMBERS) {
                            guild.members.put(player, role);
                            data.membership.put(player, guild.id);
                        }
                    } catch (Exception ignored) {}
                }
                // A guild left with no valid members is discarded. If none of the kept members is
                // LEADER, the first in saved order is promoted; with A as OFFICER and B as MEMBER,
                // A becomes leader.
                if (!guild.members.isEmpty()) {
                    if (guild.members.values().stream().noneMatch(role -> role == Role.LEADER)) {
                        guild.members.put(guild.members.keySet().iterator().next(), Role.LEADER);
                    }
                    data.groups.put(guild.id, guild);
                }
            } catch (Exception ignored) {}
        }
        ListTag invites = root.m_128437_("Invites", 10);
        for (int i = 0; i < invites.size(); i++) {
            try {
                CompoundTag tag = invites.m_128728_(i);
                UUID target = tag.m_128342_("Target");
                Invite inv = new Invite(tag.m_128342_("Group"), tag.m_128342_("Sender"), tag.m_128454_("Expires"));
                // An invite survives loading only if it has not expired, its guild was kept above,
                // and the target did not already load into a guild.
                if (inv.expires > System.currentTimeMillis() && data.groups.containsKey(inv.group) && !data.membership.containsKey(target)) {
                    data.invitations.put(target, inv);
                }
            } catch (Exception ignored) {}
        }

        ListTag teamList = root.m_128437_("Teams", 10);
        for (int i = 0; i < teamList.size(); i++) {
            try {
                CompoundTag tag = teamList.m_128728_(i);
                UUID tid = tag.m_128342_("Id"), gid = tag.m_128342_("Guild");
                Group parent = data.groups.get(gid);
                // Teams whose guild was discarded are skipped, together with their members.
                if (parent != null) {
                    Team team = new Team(tid, gid, tag.m_128461_("Name"));
                    ListTag members = tag.m_128437_("Members", 10);
                    for (int j = 0; j < members.size(); j++) {
                        try {
                            CompoundTag member = members.m_128728_(j);
                            UUID player = member.m_128342_("Id");
                            Role role = Role.valueOf(member.m_128461_("Role"));
                            // A team member is kept only if they are in the parent guild, not
                            // already placed in another team, and the team is still under four
                            // members.
                            if (parent.members.containsKey(player) && !data.teamMembership.containsKey(player) && team.members.size() < MAX_TEAM_MEMBERS) {
                                team.members.put(player, role);
                                data.teamMembership.put(player, tid);
                            }
                        } catch (Exception ignored) {}
                    }
                    if (!team.members.isEmpty()) {
                        // Keep exactly one leader; any extra leaders are demoted to officer.
                        UUID leader = team.members.entrySet().stream().filter(e -> e.getValue() == Role.LEADER).map(Map.Entry::getKey).findFirst().orElse(team.members.keySet().iterator().next());
                        // put on a key that is already present does not change the LinkedHashMap's
                        // structure, so rewriting roles during this keySet loop does not break the
                        // iteration.
                        for (UUID player : team.members.keySet()) {
                            if (team.members.get(player) == Role.LEADER && !player.equals(leader)) {
                                team.members.put(player, Role.OFFICER);
                            }
                        }
                        team.members.put(leader, Role.LEADER);
                        data.teams.put(tid, team);
                    }
                }
            } catch (Exception ignored) {}
        }
        ListTag teamInvites = root.m_128437_("TeamInvites", 10);
        for (int i = 0; i < teamInvites.size(); i++) {
            try {
                CompoundTag tag = teamInvites.m_128728_(i);
                UUID target = tag.m_128342_("Target"), tid = tag.m_128342_("Team");
                long expires = tag.m_128454_("Expires");
                Team team = data.teams.get(tid);
                // Relies on the guilds and teams loaded above: the invite is kept only if its team
                // exists, it has not expired, the target has no team, and the target's guild is
                // the team's guild.
                if (team != null && expires > System.currentTimeMillis() && data.team(target) == null && data.guild(target) != null && data.guild(target).id.equals(team.guildId)) {
                    data.teamInvitations.put(target, new TeamInvite(tid, tag.m_128342_("Sender"), expires));
                }
            } catch (Exception ignored) {}
        }
        ListTag notices = root.m_128437_("OfflineNotices", 10);
        for (int i = 0; i < notices.size(); i++) {
            CompoundTag notice = notices.m_128728_(i);
            try {
                // Notices are appended in saved order, so each player's queue keeps its original
                // message order.
                data.offlineNotices.computeIfAbsent(notice.m_128342_("Player"), key -> new ArrayList<>()).add(notice.m_128461_("Text"));
            } catch (Exception ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        for (Group guild : groups.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", guild.id);
            tag.m_128359_("Name", guild.name);
            ListTag members = new ListTag();
            for (Map.Entry<UUID, Role> member : guild.members.entrySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128362_("Id", member.getKey());
                entry.m_128359_("Role", member.getValue().name());
                members.add(entry);
            }
            tag.m_128365_("Members", members);
            list.add(tag);
        }
        root.m_128365_("Groups", list);
        ListTag invites = new ListTag();
        for (Map.Entry<UUID, Invite> invite : invitations.entrySet()) {
            Invite inv = invite.getValue();
            // Invites that have expired by save time are left out, so they do not return after a
            // restart.
            if (inv.expires <= System.currentTimeMillis()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Target", invite.getKey());
            tag.m_128362_("Group", inv.group);
            tag.m_128362_("Sender", inv.sender);
            tag.m_128356_("Expires", inv.expires);
            invites.add(tag);
        }
        root.m_128365_("Invites", invites);
        ListTag ts = new ListTag();
        for (Team t : teams.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", t.id); tag.m_128362_("Guild", t.guildId); tag.m_128359_("Name", t.name);
            ListTag ms = new ListTag();
            for (Map.Entry<UUID, Role> m : t.members.entrySet()) {
                CompoundTag me = new CompoundTag(); me.m_128362_("Id", m.getKey()); me.m_128359_("Role", m.getValue().name()); ms.add(me);
            }
            tag.m_128365_("Members", ms); ts.add(tag);
        }
        root.m_128365_("Teams", ts);
        ListTag ti = new ListTag();
        for (Map.Entry<UUID, TeamInvite> e : teamInvitations.entrySet()) {
            TeamInvite inv = e.getValue();
            if (inv.expires() <= System.currentTimeMillis()) continue;
            CompoundTag tag = new CompoundTag(); tag.m_128362_("Target", e.getKey()); tag.m_128362_("Team", inv.teamId()); tag.m_128362_("Sender", inv.sender()); tag.m_128356_("Expires", inv.expires()); ti.add(tag);
        }
        root.m_128365_("TeamInvites", ti);
        ListTag notices = new ListTag();
        for (Map.Entry<UUID, List<String>> entry : offlineNotices.entrySet()) {
            for (String text : entry.getValue()) {
                CompoundTag notice = new CompoundTag();
                notice.m_128362_("Player", entry.getKey());
                notice.m_128359_("Text", text);
                notices.add(notice);
            }
        }
        root.m_128365_("OfflineNotices", notices);
        return root;
    }

    public Team team(UUID p) { UUID id = teamMembership.get(p); return id == null ? null : teams.get(id); }
    public Role teamRole(UUID p) { Team t = team(p); return t == null ? null : t.members.get(p); }
    /**
     * Lists all teams of the player's guild, sorted by name ignoring case; a player with no guild
     * gets an empty list.
     */
    public Collection<Team> teams(UUID player) { Group g = guild(player); if (g == null) return List.of(); List<Team> list = new ArrayList<>(); for (Team t : teams.values()) if (t.guildId.equals(g.id)) list.add(t); list.sort(Comparator.comparing(t -> t.name, String.CASE_INSENSITIVE_ORDER)); return list; }
    public String createTeam(ServerPlayer actor, String name) {
        // The name is trimmed before its length is checked, so "  ab  " counts as 2 characters and
        // is rejected.
        Group g = guild(actor.m_20148_()); if (g == null) return "No perteneces a un gremio."; if (team(actor.m_20148_()) != null) return "Ya perteneces a un subequipo."; name = name.trim();
        if (name.length() < 3 || name.length() > 24) return "El nombre debe tener entre 3 y 24 caracteres.";
        // Team names need to be unique only within the same guild, compared without regard to
        // case.
        for (Team t : teams(actor.m_20148_())) if (t.name.equalsIgnoreCase(name)) return "Ya existe ese nombre de subequipo.";
        Team t = new Team(UUID.randomUUID(), g.id, name); t.members.put(actor.m_20148_(), Role.LEADER); teams.put(t.id, t); teamMembership.put(actor.m_20148_(), t.id); m_77762_(); return "Subequipo creado: " + name;
    }
    public String inviteTeam(ServerPlayer actor, ServerPlayer target, int radius) {
        // The value of m_20280_ is compared against radius squared; radius 16 allows up to 256. An
        // unexpired pending invite blocks a new one, while an expired one is overwritten.
        Team t = team(actor.m_20148_()); if (t == null) return "No perteneces a un subequipo."; if (teamRole(actor.m_20148_()) == Role.MEMBER) return "Sin permisos para invitar."; if (actor.m_20148_().equals(target.m_20148_())) return "No puedes invitarte."; if (actor.m_9236_() != target.m_9236_() || actor.m_20280_(target) > radius * radius) return "El jugador debe estar a menos de " + radius + " bloques."; Group g = guild(target.m_20148_()); if (g == null || !g.id.equals(t.guildId)) return "El jugador debe pertenecer al mismo gremio."; if (team(target.m_20148_()) != null) return "El jugador ya pertenece a un subequipo."; if (t.members.size() >= MAX_TEAM_MEMBERS) return "Subequipo lleno."; TeamInvite old = teamInvitations.get(target.m_20148_()); if (old != null && old.expires() > System.currentTimeMillis()) return "Ya tiene una invitación pendiente.";
        // The invite lasts 120000 ms, which matches the two minutes shown by pendingTeam.
        teamInvitations.put(target.m_20148_(), new TeamInvite(t.id, actor.m_20148_(), System.currentTimeMillis() + 120000L)); m_77762_(); return "Invitación de subequipo enviada a " + target.m_36316_().getName();
    }
    public String pendingTeam(UUID player) { TeamInvite inv = teamInvitations.get(player); Team t = inv == null ? null : teams.get(inv.teamId()); return t == null || inv.expires() <= System.currentTimeMillis() ? "No tienes invitaciones de subequipo." : "Invitación de " + t.name + " (2 minutos)."; }
    public String respondTeam(ServerPlayer actor, boolean accept) {
        // The invite is removed before any check, so declining, accepting or an invalid invite all
        // consume it. The state is checked again on acceptance because the team, guild or target
        // may have changed since the invite was sent.
        TeamInvite inv = teamInvitations.remove(actor.m_20148_()); m_77762_(); if (inv == null) return "No tienes invitaciones de subequipo."; if (!accept) { notice(actor.f_8924_, inv.sender(), actor.m_7755_().getString() + " rechazó tu invitación al equipo."); return "Invitación rechazada."; } Team t = teams.get(inv.teamId()); Group g = guild(actor.m_20148_()); if (t == null || inv.expires() <= System.currentTimeMillis() || g == null || !g.id.equals(t.guildId)) return "Invitación caducada o inválida."; if (team(actor.m_20148_()) != null) return "Ya perteneces a un subequipo."; if (t.members.size() >= MAX_TEAM_MEMBERS) return "Subequipo lleno."; t.members.put(actor.m_20148_(), Role.MEMBER); teamMembership.put(actor.m_20148_(), t.id); m_77762_(); notice(actor.f_8924_, inv.sender(), actor.m_7755_().getString() + " aceptó tu invitación al equipo " + t.name + "."); return "Te uniste al subequipo " + t.name;
    }
    private void removeFromTeam(UUID player) {
        // Also drops the player's own pending team invite. An emptied team is deleted along with
        // every invite that points to it; if the leader left, the first OFFICER is promoted, or
        // else the first remaining member.
        Team t = team(player); if (t == null) return; Role old = t.members.remove(player); teamMembership.remove(player); teamInvitations.remove(player); if (t.members.isEmpty()) { teams.remove(t.id); teamInvitations.entrySet().removeIf(e -> e.getValue().teamId().equals(t.id)); } else if (old == Role.LEADER) { UUID next = t.members.entrySet().stream().filter(e -> e.getValue() == Role.OFFICER).map(Map.Entry::getKey).findFirst().orElse(t.members.keySet().iterator().next()); t.members.put(next, Role.LEADER); } m_77762_();
    }
    /**
     * The leader and team name are read before removal, because removal may delete the team or
     * promote a new leader. A leader who leaves is not notified about themselves.
     */
    public String leaveTeam(ServerPlayer actor) { Team t = team(actor.m_20148_()); if (t == null) return "No perteneces a un subequipo."; UUID leader = t.members.entrySet().stream().filter(e -> e.getValue() == Role.LEADER).map(Map.Entry::getKey).findFirst().orElse(null); String name = t.name; removeFromTeam(actor.m_20148_()); if (leader != null && !leader.equals(actor.m_20148_())) notice(actor.f_8924_, leader, actor.m_7755_().getString() + " abandonó el equipo " + name + "."); return "Has abandonado el subequipo."; }
    /**
     * No one can kick the leader or themselves, and an officer can kick only plain members.
     */
    public String kickTeam(ServerPlayer actor, ServerPlayer target) { Team t = team(actor.m_20148_()); if (t == null || teamRole(actor.m_20148_()) == Role.MEMBER) return "Sin permisos."; if (!t.members.containsKey(target.m_20148_()) || actor.m_20148_().equals(target.m_20148_()) || teamRole(target.m_20148_()) == Role.LEADER) return "Miembro no válido."; if (teamRole(actor.m_20148_()) == Role.OFFICER && teamRole(target.m_20148_()) != Role.MEMBER) return "No puedes expulsar a otro sublíder."; removeFromTeam(target.m_20148_()); return "Jugador expulsado del subequipo."; }
    /**
     * Refuses LEADER as a new role, so transferTeam stays the only way to hand over leadership.
     */
    public String roleTeam(ServerPlayer actor, ServerPlayer target, Role newRole) { Team t = team(actor.m_20148_()); if (t == null || teamRole(actor.m_20148_()) != Role.LEADER) return "Solo el líder del subequipo puede cambiar cargos."; if (!t.members.containsKey(target.m_20148_()) || actor.m_20148_().equals(target.m_20148_()) || newRole == Role.LEADER) return "Miembro no válido."; t.members.put(target.m_20148_(), newRole); m_77762_(); return "Cargo de subequipo actualizado."; }
    /**
     * The actor is demoted to OFFICER before the target is promoted, so the team keeps a single
     * leader.
     */
    public String transferTeam(ServerPlayer actor, ServerPlayer target) { Team t = team(actor.m_20148_()); if (t == null || teamRole(actor.m_20148_()) != Role.LEADER) return "Solo el líder puede transferir."; if (!t.members.containsKey(target.m_20148_()) || actor.m_20148_().equals(target.m_20148_())) return "Miembro no válido."; t.members.put(actor.m_20148_(), Role.OFFICER); t.members.put(target.m_20148_(), Role.LEADER); m_77762_(); return "Liderazgo de subequipo transferido."; }
    public Group guild(UUID player) {
        UUID id = membership.get(player);
        return id == null ? null : groups.get(id);
    }

    public Role role(UUID player) {
        Group g = guild(player);
        return g == null ? null : g.members.get(player);
    }

    /**
     * Passing the guild being renamed as except lets it change only the case of its own name
     * without clashing with itself.
     */
    private boolean nameExists(String name, Group except) {
        for (Group other : groups.values()) if (other != except && other.name.equalsIgnoreCase(name)) return true;
        return false;
    }

    /**
     * Checks run in order: trimmed length 3 to 24, no current guild, then a name not already taken
     * by any guild regardless of case.
     */
    public String create(ServerPlayer player, String name) {
        name = name.trim();
        if (name.length() < 3 || name.length() > 24) return "El nombre debe tener entre 3 y 24 caracteres.";
        if (guild(player.m_20148_()) != null) return "Ya perteneces a un gremio.";
        if (nameExists(name, null)) return "Ya existe un gremio con ese nombre.";
        Group g = new Group(UUID.randomUUID(), name);
        g.members.put(player.m_20148_(), Role.LEADER);
        groups.put(g.id, g);
        membership.put(player.m_20148_(), g.id);
        m_77762_();
        return "Gremio creado: " + name;
    }

    public String invite(ServerPlayer sender, ServerPlayer target, int radius) {
        Group g = guild(sender.m_20148_());
        if (g == null) return "No perteneces a un gremio.";
        if (role(sender.m_20148_()) == Role.MEMBER) return "No tienes permiso para invitar.";
        if (sender.m_20148_().equals(target.m_20148_())) return "No puedes invitarte a ti mismo.";
        // Players in different m_9236_ values fail at once; otherwise the m_20280_ value must not
        // exceed radius squared.
        if (sender.m_9236_() != target.m_9236_() || sender.m_20280_(target) > radius * radius) return "El jugador debe estar a menos de " + radius + " bloques.";
        if (guild(target.m_20148_()) != null) return "Ese jugador ya pertenece a un gremio.";
        // The cap counts only current members, not pending invites, so respond checks it again
        // when an invite is accepted.
        if (g.members.size() >= MAX_MEMBERS) return "El gremio está lleno.";
        Invite existing = invitations.get(target.m_20148_());
        if (existing != null && existing.expires > System.currentTimeMillis()) return "Ese jugador ya tiene una invitación pendiente.";
        invitations.put(target.m_20148_(), new Invite(g.id, sender.m_20148_(), System.currentTimeMillis() + 120000L));
        m_77762_();
        return "Invitación enviada a " + target.m_7755_().getString();
    }

    public String pending(UUID player) {
        Invite inv = invitations.get(player);
        Group g = inv == null ? null : groups.get(inv.group);
        // Checks both that the invite's guild still exists and that the invite has not expired.
        return g == null || inv.expires < System.currentTimeMillis() ? "No tienes invitaciones pendientes." : "Invitación pendiente de: " + g.name + " (caduca en 2 minutos).";
    }

    public String respond(ServerPlayer player, boolean accept) {
        // The invite is consumed before any checks, whatever the answer or the outcome.
        Invite inv = invitations.remove(player.m_20148_()); m_77762_();
        if (inv == null) return "No tienes invitaciones pendientes.";
        if (!accept) {
            notice(player.f_8924_, inv.sender, player.m_7755_().getString() + " rechazó tu invitación al gremio.");
            return "Invitación rechazada.";
        }
        Group g = groups.get(inv.group);
        // Checked again because the guild may have been dissolved or the player may have joined
        // another guild while the invite was pending.
        if (g == null || inv.expires < System.currentTimeMillis()) return "La invitación expiró o el gremio ya no existe.";
        if (guild(player.m_20148_()) != null) return "Ya perteneces a un gremio.";
        if (g.members.size() >= MAX_MEMBERS) return "El gremio está lleno.";
        g.members.put(player.m_20148_(), Role.MEMBER); membership.put(player.m_20148_(), g.id); m_77762_();
        notice(player.f_8924_, inv.sender, player.m_7755_().getString() + " aceptó tu invitación al gremio " + g.name + ".");
        return "Te uniste a " + g.name;
    }

    public String rename(ServerPlayer actor, String name) {
        Group g = guild(actor.m_20148_());
        if (g == null || role(actor.m_20148_()) == Role.MEMBER) return "Sin permisos.";
        name = name.trim(); if (name.length() < 3 || name.length() > 24) return "El nombre debe tener entre 3 y 24 caracteres.";
        if (nameExists(name, g)) return "Nombre ocupado."; g.name = name; m_77762_(); return "Nuevo nombre: " + name;
    }

    public String changeRole(ServerPlayer actor, ServerPlayer target, Role newRole) {
        Group g = guild(actor.m_20148_());
        if (g == null || role(actor.m_20148_()) != Role.LEADER) return "Solo el líder puede cambiar rangos.";
        if (!g.members.containsKey(target.m_20148_()) || actor.m_20148_().equals(target.m_20148_())) return "Miembro no válido.";
        // Leadership moves only through transfer, which demotes the old leader so the guild keeps
        // a single leader.
        if (newRole == Role.LEADER) return "Usa el comando de transferir liderazgo.";
        g.members.put(target.m_20148_(), newRole); m_77762_(); return "Rango actualizado: " + target.m_7755_().getString() + " → " + newRole;
    }

    public String transfer(ServerPlayer actor, ServerPlayer target) {
        Group g = guild(actor.m_20148_());
        if (g == null || role(actor.m_20148_()) != Role.LEADER) return "Solo el líder puede transferir el liderazgo.";
        if (!g.members.containsKey(target.m_20148_()) || actor.m_20148_().equals(target.m_20148_())) return "Miembro no válido.";
        // Demoting before promoting leaves exactly one LEADER once both puts have run.
        g.members.put(actor.m_20148_(), Role.OFFICER);
        g.members.put(target.m_20148_(), Role.LEADER);
        m_77762_(); return "Liderazgo transferido a " + target.m_7755_().getString();
    }

    public String kick(ServerPlayer actor, ServerPlayer target) {
        Group g = guild(actor.m_20148_());
        if (g == null || role(actor.m_20148_()) == Role.MEMBER) return "Sin permisos.";
        Role tr = g.members.get(target.m_20148_());
        if (tr == null || tr == Role.LEADER || actor.m_20148_().equals(target.m_20148_())) return "No puedes expulsar a ese jugador.";
        if (role(actor.m_20148_()) == Role.OFFICER && tr != Role.MEMBER) return "No puedes expulsar a otro sublíder.";
        // Removing the team membership first clears the target's team state and team invite while
        // the guild membership still exists, so no team keeps a member who left the guild.
        removeFromTeam(target.m_20148_()); g.members.remove(target.m_20148_()); membership.remove(target.m_20148_()); m_77762_();
        return "Jugador expulsado: " + target.m_7755_().getString();
    }

    public String leave(ServerPlayer actor) {
        Group g = guild(actor.m_20148_());
        if (g == null) return "No perteneces a un gremio.";
        // The guild leader, team leader and both names are read before any removal, because
        // removal can delete the team or guild or promote a successor.
        UUID leader = g.members.entrySet().stream().filter(e -> e.getValue() == Role.LEADER).map(Map.Entry::getKey).findFirst().orElse(null);
        String guildName = g.name;
        Team oldTeam = team(actor.m_20148_());
        UUID teamLeader = oldTeam == null ? null : oldTeam.members.entrySet().stream().filter(e -> e.getValue() == Role.LEADER).map(Map.Entry::getKey).findFirst().orElse(null);
        String teamName = oldTeam == null ? "" : oldTeam.name;
        // The player leaves their team before the guild, for the same reason as in kick.
        removeFromTeam(actor.m_20148_());
        if (teamLeader != null && !teamLeader.equals(actor.m_20148_())) notice(actor.f_8924_, teamLeader, actor.m_7755_().getString() + " abandonó el equipo " + teamName + ".");
        Role old = g.members.remove(actor.m_20148_()); membership.remove(actor.m_20148_());
        if (g.members.isEmpty()) {
            groups.remove(g.id);
        } else if (old == Role.LEADER) {
            // The successor is the first OFFICER in join order, or else the first remaining
            // member; with B (MEMBER) and C (OFFICER) left, C is promoted.
            UUID successor = g.members.entrySet().stream().filter(e -> e.getValue() == Role.OFFICER).map(Map.Entry::getKey).findFirst().orElse(g.members.keySet().iterator().next());
            g.members.put(successor, Role.LEADER);
        }
        // Pending invites to this guild are dropped only when the guild itself was deleted;
        // otherwise they stay valid.
        invitations.entrySet().removeIf(e -> e.getValue().group.equals(g.id) && !groups.containsKey(g.id));
        m_77762_();
        // The old leader is notified unless the one who left was the leader.
        if (leader != null && !leader.equals(actor.m_20148_())) notice(actor.f_8924_, leader, actor.m_7755_().getString() + " abandonó el gremio " + guildName + ".");
        return "Has abandonado el gremio.";
    }

    public String info(UUID player) {
        Group g = guild(player);
        return g == null ? "No perteneces a ningún gremio." : "Gremio: " + g.name + " (" + g.members.size() + "/" + MAX_MEMBERS + "). Tu rango: " + role(player) + ". Integrantes: " + g.members.size();
    }

    public List<String> members(UUID player, MinecraftServer server) {
        Group g = guild(player);
        if (g == null) return List.of("No perteneces a ningún gremio.");
        List<String> lines = new ArrayList<>();
        for (Map.Entry<UUID, Role> e : g.members.entrySet()) {
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            // Players who are not online appear by UUID string, since their name is read only from
            // the online player.
            lines.add((p == null ? e.getKey().toString() : p.m_7755_().getString()) + " - " + e.getValue());
        }
        return lines;
    }
}
