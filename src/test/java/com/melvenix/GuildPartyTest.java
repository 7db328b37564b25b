/*
 * Exercises player guilds and their subteams through chat commands typed as three players, reading
 * each reply from the player's message list. A fresh host is started for each test in a folder
 * named after the test method and stopped afterwards, so guilds, teams and files do not carry
 * over. Besides commands, it checks the scoreboard teams used for nameplates, the guild hall
 * screen driven by clicks, and the party HUD overlay with its saved layout file.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.client.PartyHudKey;
import com.melvenix.client.PartyHudOverlay;
import com.melvenix.client.PlayerGuildScreen;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Player guilds, subteams, nameplates, the guild hall screen and the party HUD, with three players. */
class GuildPartyTest {
    @TempDir static Path dir;
    Host h;

    /**
     * Naming the folder after the test method gives each test a clean world.
     */
    @BeforeEach void start(TestInfo t) { h = Host.start(dir.resolve(t.getTestMethod().get().getName()), "Alex", "Steve", "Zoe"); }
    @AfterEach void stop() { h.stop(); }

    /**
     * Returns the last n messages the player received, oldest first; it throws if fewer than n
     * exist.
     */
    List<String> tail(String name, int n) { List<String> m = h.player(name).messages; return m.subList(m.size() - n, m.size()); }
    String last(String name) { return tail(name, 1).get(0); }
    /** Types the command as the player and returns the reply they got. */
    String run(String name, String command) { h.type(name, command); return last(name); }
    void join(String leader, String name) { h.type(leader, "/gremio invitar " + name); h.type(name, "/gremio aceptar"); }
    /**
     * Moves the player to (x, same height, x). If the other player is near the origin, 5 gives
     * about 7.07 blocks, inside the 8-block limit, while 20 gives about 28.3.
     */
    void away(String name, double x) { ServerPlayer p = h.player(name); p.m_6021_(x, p.m_20186_(), x); }

    @Test
    void invitesAreAnsweredAndAnOfflineSenderIsToldAtNextLogin() {
        // Inviting from outside a guild is refused before the target is checked.
        assertEquals("[Melvenix] No perteneces a un gremio.", run("Zoe", "/gremio invitar Steve"));
        h.type("Steve", "/gremio crear Osos");
        away("Zoe", 20);
        assertEquals("[Melvenix] El jugador debe estar a menos de 8 bloques.", run("Steve", "/gremio invitar Zoe"));
        away("Zoe", 5);
        assertEquals("[Melvenix] Invitación enviada a Zoe", run("Steve", "/gremio invitar Zoe"));
        assertEquals("[Melvenix] Steve te invitó a su gremio. /gremio aceptar o /gremio rechazar", last("Zoe"));
        // A second invite is refused while one is pending, and the pending one reports two minutes
        // to expiry.
        assertEquals("[Melvenix] Ese jugador ya tiene una invitación pendiente.", run("Steve", "/gremio invitar Zoe"));
        assertEquals("[Melvenix] Invitación pendiente de: Osos (caduca en 2 minutos).", run("Zoe", "/gremio invitaciones"));
        h.type("Steve", "/gremio invitar Alex");

        UUID steve = h.player("Steve").m_20148_();
        // Steve logs out with both invites still pending, and the answers given meanwhile are
        // queued for him.
        h.server.getPlayerList().logout(h.player("Steve"));
        assertEquals("[Melvenix] Te uniste a Osos", run("Zoe", "/gremio aceptar"));
        assertEquals("[Melvenix] Invitación rechazada.", run("Alex", "/gremio rechazar"));
        h.type("Zoe", "/gremio integrantes");
        // While Steve is offline, the member list shows his UUID in place of his name.
        assertEquals(List.of("[Melvenix] " + steve + " - LEADER", "[Melvenix] Zoe - MEMBER"), tail("Zoe", 2));

        // The new login receives exactly the two queued answers, in the order they were given.
        List<String> told = h.server.getPlayerList().login("Steve", steve, 0).messages;
        assertEquals(List.of("§6[Melvenix] §fZoe aceptó tu invitación al gremio Osos.", "§6[Melvenix] §fAlex rechazó tu invitación al gremio."), told);
        assertEquals("[Melvenix] Gremio: Osos (2/10). Tu rango: LEADER. Integrantes: 2", run("Steve", "/gremio estado"));
    }

    @Test
    void onlyTheLeaderSetsRanksOfficersExpelOnlyMembersAndLeadershipPassesOnLeaving() {
        h.type("Alex", "/gremio crear Lobos");
        join("Alex", "Steve");
        join("Alex", "Zoe");
        assertEquals("[Melvenix] Rango actualizado: Zoe → OFFICER", run("Alex", "/gremio ascender Zoe"));
        assertEquals("[Melvenix] Solo el líder puede cambiar rangos.", run("Zoe", "/gremio ascender Steve"));
        h.type("Alex", "/gremio ascender Steve");
        // Zoe, an officer, may not expel Steve while he is also an officer; once he is demoted,
        // she can.
        assertEquals("[Melvenix] No puedes expulsar a otro sublíder.", run("Zoe", "/gremio expulsar Steve"));
        h.type("Alex", "/gremio degradar Steve");
        assertEquals("[Melvenix] Jugador expulsado: Steve", run("Zoe", "/gremio expulsar Steve"));
        assertEquals("[Melvenix] No perteneces a ningún gremio.", run("Steve", "/gremio estado"));
        join("Zoe", "Steve"); // order now Alex, Zoe, Steve
        // The spaces around the new name are trimmed before it is stored.
        assertEquals("[Melvenix] Nuevo nombre: Lobos Grises", run("Zoe", "/gremio renombrar  Lobos Grises "));
        assertEquals("[Melvenix] Sin permisos.", run("Steve", "/gremio renombrar Otros"));

        assertEquals("[Melvenix] Liderazgo transferido a Steve", run("Alex", "/gremio transferir Steve"));
        h.type("Steve", "/gremio degradar Alex");
        h.type("Steve", "/gremio salir"); // the first officer, not the oldest member, takes over
        assertTrue(run("Zoe", "/gremio estado").contains("(2/10). Tu rango: LEADER"));
        h.type("Zoe", "/gremio salir"); // no officer left: the oldest member
        assertTrue(run("Alex", "/gremio estado").contains("(1/10). Tu rango: LEADER"));
        h.type("Alex", "/gremio salir"); // the last one out removes the guild and frees its name
        // The freed name can be taken again in lower case, and the reply echoes the name as typed.
        assertEquals("[Melvenix] Gremio creado: lobos grises", run("Zoe", "/gremio crear lobos grises"));
    }

    @Test
    void subteamsLiveInsideAGuildAndPartyCommandsUseThem() {
        h.type("Alex", "/gremio crear Lobos");
        join("Alex", "Steve");
        h.type("Alex", "/equipo crear Alfa");
        // Subteam invites only reach members of the inviter's guild.
        assertEquals("[Melvenix] El jugador debe pertenecer al mismo gremio.", run("Alex", "/equipo invitar Zoe"));
        assertEquals("[Melvenix] No perteneces a un gremio.", run("Zoe", "/equipo crear Beta"));
        // The party invite route sends a different text from /equipo invitar, and both kinds are
        // answered with /equipo.
        h.type("Alex", "/melvenix party invite Steve");
        assertEquals("[Melvenix] Invitación de equipo de Alex. Usa /equipo aceptar o /equipo rechazar.", last("Steve"));
        assertEquals("[Melvenix] Invitación rechazada.", run("Steve", "/equipo rechazar"));
        assertEquals("§6[Melvenix] §fSteve rechazó tu invitación al equipo.", last("Alex"));
        h.type("Alex", "/equipo invitar Steve");
        assertEquals("[Melvenix] Invitación de Alex. /equipo aceptar o /equipo rechazar", last("Steve"));
        assertEquals("[Melvenix] Te uniste al subequipo Alfa", run("Steve", "/equipo aceptar"));
        assertEquals("[Melvenix] Sin permisos.", run("Steve", "/equipo expulsar Alex"));
        // Party status counts subteam members: 2 with Steve in, and after he leaves, his own
        // status reports 1.
        assertEquals("§6[Melvenix] §fTu equipo tiene 2 miembro(s).", run("Alex", "/melvenix party status"));
        h.type("Steve", "/melvenix party leave");
        assertEquals("§6[Melvenix] §fSteve abandonó el equipo Alfa.", last("Alex"));
        assertEquals("§6[Melvenix] §fTu equipo tiene 1 miembro(s).", run("Steve", "/melvenix party status"));
    }

    /**
     * Returns the scoreboard team the named player is in; the assertions rely on null when there
     * is none.
     */
    PlayerTeam teamOf(String name) { return h.server.m_129896_().m_83500_(name); }

    @Test
    void nameplatesFollowTheGuildEvery40TicksAndLeaveForeignTeamsAlone() {
        // Steve is put in an unrelated team first, and the guild sync must leave him in it.
        h.server.m_129896_().m_6546_("Steve", h.server.m_129896_().m_83492_("rojos"));
        h.type("Alex", "/gremio crear Lobos");
        join("Alex", "Steve");
        // Team assignment runs on a 40-tick cycle: no team after 39 ticks, one after the 40th.
        h.tick(39);
        assertNull(teamOf("Alex"));
        h.tick(1);
        PlayerTeam team = teamOf("Alex");
        // Guild teams carry the gbg_ name prefix and show the guild name in brackets as the
        // nameplate prefix.
        assertTrue(team.m_5758_().startsWith("gbg_"));
        assertEquals("[Lobos] ", team.m_83364_().getString());
        assertEquals("rojos", teamOf("Steve").m_5758_());
        h.type("Alex", "/gremio renombrar Lobos Grises");
        h.tick(40);
        assertEquals("[Lobos Grises] ", team.m_83364_().getString());
        h.type("Alex", "/gremio salir");
        h.tick(40);
        assertNull(teamOf("Alex"));
        // The team outlives Alex's departure while the guild still has members, and it is deleted
        // once the last member leaves.
        assertNotNull(h.server.m_129896_().m_83489_(team.m_5758_())); // Steve is still in the guild
        h.type("Steve", "/gremio salir");
        h.tick(40);
        assertNull(h.server.m_129896_().m_83489_(team.m_5758_()));
        assertEquals("rojos", teamOf("Steve").m_5758_());
    }

    /**
     * Finds the first text box on the open screen; it throws if there is none.
     */
    EditBox box() { return (EditBox) h.mc.f_91080_.renderables.stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow(); }

    @Test
    void theGuildHallScreenShowsTheSnapshotAndItsButtonsSendCommands() {
        h.type("Steve", "/gremio crear Osos");
        h.type("Steve", "/gremio invitar Alex");
        // The screen is opened for Alex, who has no guild but holds the invite to Osos.
        h.mc.m_91152_(new PlayerGuildScreen());
        assertTrue(h.frame().strings().contains("Aún no perteneces a un gremio"));
        assertTrue(Input.click("Invitaciones pendientes"));
        assertTrue(h.frame().strings().contains("Invitación pendiente de: Osos (caduca en 2 minutos)."));
        Input.click("Rechazar");
        assertEquals("§6[Melvenix] §fAlex rechazó tu invitación al gremio.", last("Steve"));
        Input.click("Crear gremio");
        box().setValue("Lobos");
        Input.click("Confirmar");
        assertTrue(h.frame().strings().contains("Lobos"));
        Input.click("Invitar jugadores");
        // No invite button exists for Steve, since he already leads a guild, so the click fails.
        assertFalse(Input.click("Invitar a Steve")); // already in a guild
        Input.click("Invitar a Zoe");
        Input.click("Sí, confirmar");
        assertEquals("[Melvenix] Alex te invitó a su gremio. /gremio aceptar o /gremio rechazar", last("Zoe"));
        h.type("Zoe", "/gremio aceptar");
        // A screen shows the snapshot taken when it opens, so Zoe's membership appears only after
        // reopening.
        h.mc.m_91152_(new PlayerGuildScreen()); // opened again: a fresh snapshot
        Input.click("Integrantes");
        List<String> shown = h.frame().strings();
        // The member row starts with the name, two spaces and the rank, then more text; clicking
        // by that start opens the member's details.
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("Zoe  Miembro [F]")), shown::toString);
        Input.click("Zoe  Miembro");
        assertTrue(h.frame().strings().contains("Conectado"));
        Input.click("Expulsar");
        Input.click("Sí, confirmar");
        assertEquals("[Melvenix] Jugador expulsado: Zoe", last("Alex"));
        Input.click("Mi equipo");
        Input.click("Crear subequipo");
        box().setValue("Alfa");
        Input.click("Crear");
        // A new subteam shows one member out of a cap of four.
        assertTrue(h.frame().strings().contains("Tu equipo: Alfa (1/4)"));
    }

    @Test
    void thePartyHudShowsTeammatesHidesWhenItShouldAndKeepsItsLayout() throws Exception {
        h.type("Alex", "/gremio crear Lobos");
        join("Alex", "Steve");
        h.type("Alex", "/equipo crear Alfa");
        h.type("Alex", "/equipo invitar Steve");
        h.type("Steve", "/equipo aceptar");
        // Steve dies once and respawns, the returned player replaces the old reference, and his
        // health is set to 10.
        ServerPlayer steve = Input.dieAndRespawn(h.player("Steve"));
        steve.m_21153_(10);
        h.tick(20);
        // After 20 ticks, the HUD on Alex's client lists Steve with one death and zero armour.
        assertEquals(List.of("PARTY", "Steve", "No disponible —", "Muertes: 1", "ARM 0"), h.frame().strings());
        assertTrue(h.frame().drawn.stream().anyMatch(d -> d.color() == 0xFFBA3D48 && d.w() == 62)); // 10 of 20 health
        // Any open screen hides the HUD, and so does the F1 flag below.
        h.mc.m_91152_(new PlayerGuildScreen());
        assertFalse(h.frame().strings().contains("PARTY"));
        h.mc.m_91152_(null);
        h.mc.f_91066_.f_92062_ = true; // F1
        assertTrue(h.frame().strings().isEmpty());
        h.mc.f_91066_.f_92062_ = false;
        Field at = PartyHudOverlay.class.getDeclaredField("receivedAt");
        at.setAccessible(true);
        at.setLong(null, System.currentTimeMillis() - 3600); // the last packet came 3.6 s ago
        assertTrue(h.frame().strings().isEmpty());
        // A tick brings fresh data so the HUD can show again. The first H press hides it, and the
        // second brings it back.
        h.tick(20);
        Input.press(72); // H
        h.tick(1);
        assertTrue(h.frame().strings().isEmpty());
        Input.press(72);
        h.tick(1);
        assertTrue(h.frame().strings().contains("PARTY"));

        Input.press(74); // J: the editor; drag the HUD 30 right, 40 down
        h.tick(1);
        Input.click("+ Tamaño");
        h.mc.f_91080_.m_6375_(10, 14, 0);
        // Press at (10,14), drag by 30 and 40, then release at (40,54). The HUD moves from 8,12 to
        // 38,52, and the one size click earlier took the scale from 1 to 1.1.
        h.mc.f_91080_.m_7979_(10, 14, 0, 30, 40);
        h.mc.f_91080_.m_6348_(40, 54, 0);
        Input.click("Guardar");
        assertNull(h.mc.f_91080_);
        // Saving closes the editor and writes the layout under the client's config folder.
        String saved = Files.readString(h.mc.f_91069_.toPath().resolve("config/melvenix-party-hud.properties"));
        assertTrue(saved.contains("x=38") && saved.contains("y=52") && saved.contains("scale=1.1"), saved);
        Field loaded = PartyHudKey.Input.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        try {
            // The static fields are set back to their defaults and the loaded flag is cleared, so
            // the next tick must read the saved file again. The finally block restores the
            // defaults for later tests.
            PartyHudOverlay.x = 8; PartyHudOverlay.y = 12; PartyHudOverlay.scale = 1F;
            loaded.setBoolean(null, false); // as on a new client start
            h.tick(1);
            assertEquals(List.of(38, 52, 1.1F), List.of(PartyHudOverlay.x, PartyHudOverlay.y, PartyHudOverlay.scale));
        } finally { PartyHudOverlay.x = 8; PartyHudOverlay.y = 12; PartyHudOverlay.scale = 1F; }

        h.type("Steve", "/equipo salir");
        h.tick(20);
        // Alex now has no teammate left, and within 20 ticks the HUD draws nothing.
        assertTrue(h.frame().strings().isEmpty()); // a teamless player gets an empty list
    }
}
