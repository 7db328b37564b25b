/*
 * Builds a client guild-hall panel that moves between pages held in one Page field. Each page
 * shows buttons from drawWidgets and text from the render override, both read from the latest
 * GuildNetwork snapshot. Buttons send "gremio …" or "equipo …" chat commands over the player's
 * connection and ask for a fresh snapshot, which arrives through receive and rebuilds the widgets.
 * Actions such as promote, transfer, expel, invite and leave first go through a CONFIRM page that
 * stores the command word, its target name and the page to return to. Scroll position, the
 * selected member and the edit box are shared between the widget builder and the renderer.
 */
package com.melvenix.client;

import com.melvenix.network.GuildNetwork;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class PlayerGuildScreen extends Screen {
    /**
     * Each value picks both the buttons built in drawWidgets and the text drawn in the render
     * override, and back() maps each one to its parent page.
     */
    private enum Page {HOME, CREATE, INVITES, OVERVIEW, MEMBERS, PROFILE, INVITE, ADMIN, RENAME, CONFIRM, TEAMS, TEAM_CREATE, TEAM_INVITES, TEAM_MEMBERS, TEAM_INVITE, TEAM_ADMIN, TEAM_PROFILE}
    private Page page = Page.HOME;
    /**
     * Read only when leaving CONFIRM, so Cancel returns to the page that opened the confirmation.
     */
    private Page previous = Page.HOME;
    /**
     * Null until the first receive; while null, only the close and "Actualizar" buttons and a
     * waiting message appear.
     */
    private GuildNetwork.GuildSnapshot snapshot;
    /**
     * Set when a row in the member or team list is clicked, and not replaced on refresh, so
     * profile pages show the entry from the snapshot in which it was clicked.
     */
    private GuildNetwork.GuildMember selected;
    private GuildNetwork.TeamMember selectedTeam;
    private EditBox input;
    /**
     * Set together with target by confirm(); an "equipo " prefix routes the confirmed command to
     * runTeam instead of runCommand.
     */
    private String operation = "";
    private String target = "";
    /**
     * Cleared by every go(); set by failed input checks and by sent commands, and drawn near the
     * bottom of the panel.
     */
    private String notice = "";
    /**
     * Index of the first visible row, shared by the MEMBERS, INVITE and TEAM_INVITE lists, and
     * reset to 0 on every page change.
     */
    private int scroll = 0;
    /**
     * The panel is 344 by 262 pixels, centred by left() and top().
     */
    private static final int W = 344;
    private static final int H = 262;

    public PlayerGuildScreen() { super(Component.m_237113_("Melvenix - Salón del gremio")); }

    /**
     * The snapshot request goes out before the first build, so on first open only the refresh
     * button shows until receive delivers data.
     */
    @Override protected void m_7856_() {
        GuildNetwork.requestGuildSnapshot();
        drawWidgets();
    }

    /**
     * Returns to HOME only on the first snapshot or when the guild name changes, for example after
     * an expulsion empties it; a same-guild refresh keeps the current page and scroll.
     */
    public void receive(GuildNetwork.GuildSnapshot data) {
        boolean changed = snapshot == null || !snapshot.name().equals(data.name());
        snapshot = data;
        if (changed) page = Page.HOME;
        drawWidgets();
    }

    /**
     * Membership means a non-empty guild name, not the role.
     */
    private boolean member() { return snapshot != null && !snapshot.name().isEmpty(); }
    private boolean leader() { return snapshot != null && "LEADER".equals(snapshot.role()); }
    /**
     * A leader also counts as an officer, so officer-only buttons show for both roles.
     */
    private boolean officer() { return leader() || (snapshot != null && "OFFICER".equals(snapshot.role())); }
    /**
     * Centres the panel horizontally, e.g. a width of 400 gives (400 - 344) / 2 = 28.
     */
    private int left() { return (this.f_96543_ - W) / 2; }
    private int top() { return (this.f_96544_ - H) / 2; }

    /**
     * Every button is 20 pixels tall, and its click simply runs the given action.
     */
    private void button(String label, int x, int y, int w, Runnable action) {
        this.m_142416_(Button.m_253074_(Component.m_237113_(label), b -> action.run()).m_252987_(x, y, w, 20).m_253136_());
    }

    /**
     * The INVITE, TEAM_INVITE and TEAMS pages show nearby-player or team data, so entering them
     * asks for a new snapshot; widgets are built at once from the old data and again when the
     * reply arrives.
     */
    private void go(Page next) {
        page = next; notice = ""; scroll = 0;
        if (next == Page.INVITE || next == Page.TEAM_INVITE || next == Page.TEAMS) GuildNetwork.requestGuildSnapshot();
        drawWidgets();
    }

    private void back() {
        // Sub-pages of the guild return to HOME, team sub-pages to TEAMS, the two profile pages to
        // their member lists, and CONFIRM to whatever page opened it.
        Page next = switch (page) {
            case CREATE, INVITES, OVERVIEW, MEMBERS, ADMIN -> Page.HOME;
            case PROFILE -> Page.MEMBERS;
            case INVITE -> Page.HOME;
            case RENAME -> Page.ADMIN;
            case CONFIRM -> previous;
            case TEAMS -> Page.HOME;
            case TEAM_CREATE, TEAM_INVITES, TEAM_MEMBERS, TEAM_INVITE, TEAM_ADMIN -> Page.TEAMS;
            case TEAM_PROFILE -> Page.TEAM_MEMBERS;
            default -> Page.HOME;
        };
        go(next);
    }

    private void edit(String hint) {
        // The box is stored in the shared input field, which the Confirm or Crear lambda of the
        // same page reads when clicked.
        input = new EditBox(this.f_96547_, left() + 37, top() + 100, 270, 20, Component.m_237113_(hint));
        input.m_94199_(32); input.m_257771_(Component.m_237113_(hint)); m_142416_(input); m_264313_(input);
    }

    private void runCommand(String cmd) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent, and no notice appears, while the client player or its connection is
        // absent.
        if (mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
            mc.f_91074_.f_108617_.m_246623_("gremio " + cmd);
            // Callers run go() before this, because go() clears notice; in the other order this
            // message would be wiped immediately.
            notice = "Acción enviada al servidor";
            GuildNetwork.requestGuildSnapshot();
        }
    }

    private void runTeam(String cmd) {
        // Same as runCommand, but the command word is "equipo" for sub-team actions.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
            mc.f_91074_.f_108617_.m_246623_("equipo " + cmd);
            notice = "Acción enviada al servidor";
            GuildNetwork.requestGuildSnapshot();
        }
    }

    /**
     * Stores what to run and where to return, then opens CONFIRM, whose Yes button builds the
     * command from these fields.
     */
    private void confirm(String op, String name, Page from) { operation = op; target = name; previous = from; go(Page.CONFIRM); }

    private void drawWidgets() {
        // Skips the build until the screen has been given its client.
        if (this.f_96541_ == null) return;
        this.m_169413_();
        // Dropped on every rebuild so a box from an earlier page is never read; only the CREATE,
        // RENAME and TEAM_CREATE pages create a new one.
        input = null;
        final int x = left();
        final int y = top();
        button("X", x + W - 29, y + 8, 20, this::m_7379_);
        if (snapshot == null) { button("Actualizar", x + W / 2 - 55, y + 115, 110, GuildNetwork::requestGuildSnapshot); return; }

        switch (page) {
            case HOME -> {
                if (!member()) {
                    button("Crear gremio", x + 76, y + 94, 192, () -> go(Page.CREATE));
                    // The server's pending text is taken to mean there are no invitations when it
                    // starts with "No tienes", so the button is hidden in that case.
                    if (!snapshot.pending().startsWith("No tienes")) button("Invitaciones pendientes", x + 76, y + 130, 192, () -> go(Page.INVITES));
                } else {
                    button("Mi gremio", x + 25, y + 83, 140, () -> go(Page.OVERVIEW));
                    button("Mi equipo / Party", x + 179, y + 83, 140, () -> go(Page.TEAMS));
                    button("Integrantes", x + 25, y + 127, 140, () -> go(Page.MEMBERS));
                    button("Administración", x + 179, y + 127, 140, () -> go(Page.ADMIN));
                    if (officer()) button("Invitar jugadores", x + 87, y + 181, 170, () -> go(Page.INVITE));
                }
            }
            // The lambda checks page at click time to choose between "crear" and "renombrar";
            // input "  Norte " becomes "crear Norte". Empty input only sets a notice and stays on
            // the page.
            case CREATE, RENAME -> { edit("Nombre del gremio"); button("Confirmar", x + 37, y + 141, 130, () -> { String v = input == null ? "" : input.m_94155_().trim(); if (v.isEmpty()) { notice = "Escribe un valor"; return; } String cmd = (page == Page.CREATE ? "crear " : "renombrar ") + v; go(Page.HOME); runCommand(cmd); }); }
            case INVITES -> { button("Aceptar", x + 37, y + 132, 130, () -> { go(Page.HOME); runCommand("aceptar"); }); button("Rechazar", x + 177, y + 132, 130, () -> { go(Page.HOME); runCommand("rechazar"); }); }
            case MEMBERS -> {
                int count = snapshot.members().size();
                // Clamps after a refresh shrinks the list, e.g. scroll 3 with 7 members then 4
                // members gives max(0, -1) = 0.
                scroll = Math.min(scroll, Math.max(0, count - 5)); // a refreshed, shorter list
                // Shows at most five rows 31 pixels apart; scroll 2 with 7 members shows entries 2
                // to 6.
                for (int i = scroll; i < Math.min(count, scroll + 5); i++) {
                    GuildNetwork.GuildMember m = snapshot.members().get(i);
                    button(m.name() + "  " + role(m.role()) + " [" + m.rank() + "]  " + m.playerClass() + " " + m.classLevel(), x + 76, y + 55 + (i - scroll) * 31, 230, () -> { selected = m; go(Page.PROFILE); });
                }
                if (scroll > 0) button("↑", x + 37, y + 58, 28, () -> { scroll--; drawWidgets(); });
                if (scroll + 5 < count) button("↓", x + 37, y + 184, 28, () -> { scroll++; drawWidgets(); });
            }
            case OVERVIEW -> button("Ver integrantes", x + 65, y + 146, 214, () -> go(Page.MEMBERS));
            case PROFILE -> {
                // Action buttons are hidden when the selected id equals the id of the client's own
                // player, so no one acts on themselves.
                if (selected != null && member() && !selected.id().equals(this.f_96541_.f_91074_.m_20148_())) {
                    boolean targetLeader = "LEADER".equals(selected.role()); boolean targetOfficer = "OFFICER".equals(selected.role());
                    if (leader() && !targetLeader) {
                        // Only a leader can promote, demote or transfer, and never against another
                        // leader.
                        button(targetOfficer ? "Degradar" : "Ascender", x + 30, y + 164, 90, () -> confirm(targetOfficer ? "degradar" : "ascender", selected.name(), Page.PROFILE));
                        button("Transferir", x + 126, y + 164, 90, () -> confirm("transferir", selected.name(), Page.PROFILE));
                    }
                    // Officers may expel plain members only, a leader may expel officers and
                    // members, and no one may expel a leader.
                    if (officer() && !targetLeader && (leader() || !targetOfficer)) button("Expulsar", x + 222, y + 164, 90, () -> confirm("expulsar", selected.name(), Page.PROFILE));
                }
            }
            case INVITE -> {
                if (snapshot != null) {
                    int count = snapshot.nearby().size();
                    scroll = Math.min(scroll, Math.max(0, count - 5));
                    // Each row opens a confirmation for an invite to that name instead of sending
                    // it directly.
                    for (int i = scroll; i < Math.min(count, scroll + 5); i++) { GuildNetwork.NearbyPlayer p = snapshot.nearby().get(i); button("Invitar a " + p.name(), x + 76, y + 55 + (i - scroll) * 31, 230, () -> confirm("invitar", p.name(), Page.INVITE)); }
                    if (scroll > 0) button("↑", x + 37, y + 58, 28, () -> { scroll--; drawWidgets(); });
                    if (scroll + 5 < count) button("↓", x + 37, y + 184, 28, () -> { scroll++; drawWidgets(); });
                }
                button("Actualizar", x + W - 106, y + H - 31, 84, GuildNetwork::requestGuildSnapshot);
            }
            case ADMIN -> {
                if (officer()) button("Cambiar nombre", x + 57, y + 73, 230, () -> go(Page.RENAME));
                button("Abandonar gremio", x + 57, y + 112, 230, () -> confirm("salir", "", Page.ADMIN));
            }
            // Team operations drop the 7-character "equipo " prefix, so "equipo ascender" with
            // target Ana sends "equipo ascender Ana"; an empty target, as with "salir", adds no
            // trailing space.
            case CONFIRM -> { button("Sí, confirmar", x + 37, y + 145, 130, () -> { go(Page.HOME); if (operation.startsWith("equipo ")) { runTeam(operation.substring(7) + (target.isEmpty() ? "" : " " + target)); } else { runCommand(operation + (target.isEmpty() ? "" : " " + target)); } }); button("Cancelar", x + 177, y + 145, 130, this::back); }
            case TEAMS -> {
                // With no sub-team, offers creation and, unless the pending text starts with "No
                // tienes", the pending invitation.
                if (snapshot.teamName().isEmpty()) { button("Crear subequipo", x + 57, y + 95, 230, () -> go(Page.TEAM_CREATE)); if (!snapshot.teamPending().startsWith("No tienes")) button("Invitación pendiente", x + 57, y + 129, 230, () -> go(Page.TEAM_INVITES)); }
                else { button("Integrantes del equipo", x + 57, y + 91, 230, () -> go(Page.TEAM_MEMBERS)); if (!"MEMBER".equals(snapshot.teamRole())) button("Invitar al equipo", x + 57, y + 125, 230, () -> go(Page.TEAM_INVITE)); button("Administrar equipo", x + 57, y + 159, 230, () -> go(Page.TEAM_ADMIN)); }
            }
            case TEAM_CREATE -> { edit("Nombre del subequipo"); button("Crear", x + 37, y + 141, 130, () -> { String v = input == null ? "" : input.m_94155_().trim(); if (v.isEmpty()) { notice = "Escribe un nombre"; return; } go(Page.TEAMS); runTeam("crear " + v); }); }
            case TEAM_INVITES -> { button("Aceptar", x + 37, y + 132, 130, () -> { go(Page.TEAMS); runTeam("aceptar"); }); button("Rechazar", x + 177, y + 132, 130, () -> { go(Page.TEAMS); runTeam("rechazar"); }); }
            // The team list has no scrolling, and rows are 34 pixels apart.
            case TEAM_MEMBERS -> { for (int i = 0; i < snapshot.teamMembers().size(); i++) { GuildNetwork.TeamMember m = snapshot.teamMembers().get(i); button(m.name()+" - "+role(m.role()), x+76, y+62+i*34, 230, () -> { selectedTeam = m; go(Page.TEAM_PROFILE); }); } }
            // Buttons are hidden for the viewer's own entry and the team leader. The team leader
            // can promote, demote and transfer, and expel is shown to non-MEMBER viewers when the
            // viewer leads or the target is a plain member.
            case TEAM_PROFILE -> { GuildNetwork.TeamMember tm=selectedTeam; if (tm!=null && !tm.id().equals(this.f_96541_.f_91074_.m_20148_()) && !"LEADER".equals(tm.role())) { boolean teamLeader="LEADER".equals(snapshot.teamRole()); if (teamLeader) { button("OFFICER".equals(tm.role()) ? "Degradar" : "Ascender", x + 25, y + 164, 93, () -> confirm("equipo " + ("OFFICER".equals(tm.role()) ? "degradar" : "ascender"), tm.name(), Page.TEAM_PROFILE)); button("Transferir", x + 124, y + 164, 93, () -> confirm("equipo transferir", tm.name(), Page.TEAM_PROFILE)); } if (!"MEMBER".equals(snapshot.teamRole()) && ("LEADER".equals(snapshot.teamRole()) || "MEMBER".equals(tm.role()))) button("Expulsar", x + 223, y + 164, 93, () -> confirm("equipo expulsar", tm.name(), Page.TEAM_PROFILE)); } }
            // Uses the same five-row window and clamping as the guild invite list, over the
            // teamNearby list instead.
            case TEAM_INVITE -> { scroll=Math.min(scroll,Math.max(0,snapshot.teamNearby().size()-5)); for (int i=scroll;i<Math.min(snapshot.teamNearby().size(),scroll+5);i++){GuildNetwork.NearbyPlayer n=snapshot.teamNearby().get(i);button("Invitar a "+n.name(),x+76,y+55+(i-scroll)*31,230,()->confirm("equipo invitar",n.name(),Page.TEAM_INVITE));} if(scroll>0)button("↑",x+37,y+58,28,()->{scroll--;drawWidgets();}); if(scroll+5<snapshot.teamNearby().size())button("↓",x+37,y+184,28,()->{scroll++;drawWidgets();}); button("Actualizar",x+W-106,y+H-31,84,GuildNetwork::requestGuildSnapshot); }
            case TEAM_ADMIN -> button("Abandonar subequipo", x + 57, y + 112, 230, () -> confirm("equipo salir", "", Page.TEAM_ADMIN));
        }
        // Every page except HOME gets a back button in the bottom-left corner.
        if (page != Page.HOME) button("< Volver", x + 22, y + H - 31, 92, this::back);
    }

    /**
     * Any role string other than LEADER or OFFICER is shown as a plain member.
     */
    private String role(String value) { return switch (value) { case "LEADER" -> "Líder"; case "OFFICER" -> "Sublíder"; default -> "Miembro"; }; }
    /**
     * The switch covers all Page values, so every page has a title.
     */
    private String title() { return switch (page) { case INVITES -> "INVITACIONES"; case OVERVIEW -> "MI GREMIO"; case MEMBERS -> "INTEGRANTES"; case PROFILE -> "PERFIL DEL AVENTURERO"; case INVITE -> "INVITAR JUGADOR"; case ADMIN -> "ADMINISTRACIÓN"; case CREATE -> "FUNDAR GREMIO"; case RENAME -> "RENOMBRAR GREMIO"; case CONFIRM -> "CONFIRMAR ACCIÓN"; case TEAMS -> "MI EQUIPO / PARTY"; case TEAM_CREATE -> "CREAR SUBEQUIPO"; case TEAM_INVITES -> "INVITACIONES DE EQUIPO"; case TEAM_MEMBERS -> "MIEMBROS DEL EQUIPO"; case TEAM_INVITE -> "INVITAR AL EQUIPO"; case TEAM_ADMIN -> "ADMINISTRAR EQUIPO"; case TEAM_PROFILE -> "PERFIL DEL EQUIPO"; case HOME -> "SALÓN DEL GREMIO"; }; }

    /**
     * Draws the frame, background, border and title banner, then the page text. The call to super
     * comes last, after all panel and text drawing.
     */
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        this.m_280273_(g);
        final int x = left();
        final int y = top();
        g.m_280509_(x - 5, y - 5, x + W + 5, y + H + 5, 0xFF352517); // outer frame
        g.m_280509_(x, y, x + W, y + H, 0xF5221C16); // panel background
        g.m_280637_(x, y, W, H, 0xFFD5B274); // border
        g.m_280509_(x + 8, y + 8, x + W - 8, y + 40, 0xFF453322); // title banner
        g.m_280137_(this.f_96547_, title(), x + W / 2, y + 19, 0xFFFFDF9C);
        if (snapshot == null) g.m_280137_(this.f_96547_, "Consultando el servidor...", x + W / 2, y + 79, 0xFFDDC69E);
        else switch (page) {
            case HOME -> {
                g.m_280137_(this.f_96547_, member() ? snapshot.name() : "Aún no perteneces a un gremio", x + W / 2, y + 55, 0xFFE7CF9E);
                if (member()) { g.m_280137_(this.f_96547_, "GREMIO", x + 95, y + 74, 0xFFD5B274); g.m_280137_(this.f_96547_, "EQUIPO", x + 249, y + 74, 0xFFD5B274); }
            }
            // The count is shown against a fixed 4, and the guild team count appears only when
            // teamNames is non-empty.
            case TEAMS -> { g.m_280137_(this.f_96547_, snapshot.teamName().isEmpty() ? "Sin subequipo" : "Tu equipo: " + snapshot.teamName() + " (" + snapshot.teamMembers().size() + "/4)", x + W / 2, y + 61, 0xFFFFDF9C); if (!snapshot.teamNames().isEmpty()) g.m_280137_(this.f_96547_, "Equipos del gremio: " + snapshot.teamNames().size(), x + W / 2, y + 77, 0xFFDDC69E);}
            case TEAM_PROFILE -> {if(selectedTeam!=null){drawHead(g,selectedTeam.id(),x+38,y+72);g.m_280488_(this.f_96547_,selectedTeam.name(),x+79,y+78,0xFFFFDF9C);g.m_280488_(this.f_96547_,"Cargo: "+role(selectedTeam.role()),x+79,y+98,0xFFE7CF9E);}}
            case TEAM_CREATE,TEAM_ADMIN -> {}
            // Heads sit 2 pixels below the buttons at the same 34-pixel spacing, so each one lines
            // up with its member row.
            case TEAM_MEMBERS -> {for(int i=0;i<snapshot.teamMembers().size();i++)drawHead(g,snapshot.teamMembers().get(i).id(),x+40,y+64+i*34);}
            case TEAM_INVITE -> { g.m_280137_(this.f_96547_, "Miembros del gremio a 8 bloques", x + W / 2, y + 44, 0xFFE7CF9E); if (snapshot.teamNearby().isEmpty()) g.m_280137_(this.f_96547_, "Nadie disponible cerca", x + W / 2, y + 111, 0xFFDDC69E); for (int i = scroll; i < Math.min(snapshot.teamNearby().size(), scroll + 5); i++) drawHead(g, snapshot.teamNearby().get(i).id(), x + 40, y + 57 + (i - scroll) * 31); }
            case TEAM_INVITES -> g.m_280137_(this.f_96547_, snapshot.teamPending(), x + W / 2, y + 86, 0xFFE7CF9E);
            case MEMBERS -> {
                g.m_280488_(this.f_96547_, "Jugador / Cargo / Rango / Clase / Nivel", x + 77, y + 44, 0xFFD5B274);
                // Heads follow the same scroll window as the member buttons, so each face stays
                // beside its row.
                for (int i = scroll; i < Math.min(snapshot.members().size(), scroll + 5); i++) drawHead(g, snapshot.members().get(i).id(), x + 40, y + 57 + (i - scroll) * 31);
            }
            case PROFILE -> { if (selected != null) { drawHead(g, selected.id(), x + 30, y + 62); g.m_280488_(this.f_96547_, selected.name(), x + 70, y + 65, 0xFFFFDF9C); g.m_280488_(this.f_96547_, "Cargo: " + role(selected.role()), x + 70, y + 81, 0xFFE7CF9E); g.m_280488_(this.f_96547_, "Aventurero: " + selected.rank(), x + 70, y + 97, 0xFFE7CF9E); g.m_280488_(this.f_96547_, "Clase: " + selected.playerClass(), x + 70, y + 113, 0xFFE7CF9E); g.m_280488_(this.f_96547_, "Nivel de clase: " + selected.classLevel(), x + 70, y + 129, 0xFFE7CF9E); g.m_280488_(this.f_96547_, selected.online() ? "Conectado" : "Desconectado", x + 70, y + 145, selected.online() ? 0xFF99E6A3 : 0xFFCC9999); } }
            // Member count is shown against a fixed 10.
            case OVERVIEW -> { g.m_280137_(this.f_96547_, snapshot.name(), x + W / 2, y + 75, 0xFFFFDF9C); g.m_280137_(this.f_96547_, "Integrantes: " + snapshot.members().size() + " / 10", x + W / 2, y + 99, 0xFFDDC69E); g.m_280137_(this.f_96547_, "Tu cargo: " + role(snapshot.role()), x + W / 2, y + 120, 0xFFDDC69E); }
            case INVITE -> { g.m_280137_(this.f_96547_, "Jugadores disponibles a 8 bloques", x + W / 2, y + 45, 0xFFE7CF9E); if (snapshot.nearby().isEmpty()) g.m_280137_(this.f_96547_, "No hay jugadores elegibles cerca", x + W / 2, y + 113, 0xFFDDC69E); for (int i = scroll; i < Math.min(snapshot.nearby().size(), scroll + 5); i++) drawHead(g, snapshot.nearby().get(i).id(), x + 40, y + 57 + (i - scroll) * 31); }
            case ADMIN -> g.m_280137_(this.f_96547_, "Permisos: " + role(snapshot.role()), x + W / 2, y + 57, 0xFFE7CF9E);
            // Shows the raw operation word, so team actions display with their "equipo " prefix.
            case CONFIRM -> g.m_280137_(this.f_96547_, "¿Confirmar " + operation + " " + target + "?", x + W / 2, y + 102, 0xFFFFC5A4);
            case INVITES -> g.m_280137_(this.f_96547_, snapshot.pending(), x + W / 2, y + 86, 0xFFE7CF9E);
            default -> {}
        }
        // The notice line sits 49 pixels above the panel bottom, between the content and the back
        // button.
        if (!notice.isEmpty()) g.m_280137_(this.f_96547_, notice, x + W / 2, y + H - 49, 0xFFDDC69E);
        super.m_88315_(g, mx, my, delta);
    }

    /** Draws the player's 8x8 face with its overlay layer, or a placeholder when the player is unknown. */
    private void drawHead(GuiGraphics g, UUID id, int x, int y) {
        // Draws nothing at all, not even the placeholder, until the screen has a client and a
        // connection.
        if (f_96541_ == null) return;
        var connection = f_96541_.m_91403_(); if (connection == null) return;
        PlayerInfo info = connection.m_104949_(id);
        // A brown square with "?" appears when the connection has no player info for the id.
        if (info == null) { g.m_280509_(x, y, x + 24, y + 24, 0xFF594534); g.m_280137_(this.f_96547_, "?", x + 12, y + 8, 0xFFFFDFA3); return; }
        ResourceLocation skin = info.m_105337_();
        // Both calls scale an 8x8 region of the 64x64 skin to 24x24; the region at u 8 goes first
        // and the one at u 40 second so it lands on top.
        g.m_280411_(skin, x, y, 24, 24, 8.0F, 8.0F, 8, 8, 64, 64);
        g.m_280411_(skin, x, y, 24, 24, 40.0F, 8.0F, 8, 8, 64, 64);
    }

    @Override public boolean m_7043_() { return false; }
}
