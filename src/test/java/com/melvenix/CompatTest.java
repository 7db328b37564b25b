package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.boundclasses.ClassData;
import com.boundclasses.ClassProgress;
import com.boundclasses.PlayerClass;
import com.melvenix.client.PlayerGuildScreen;
import com.melvenix.compat.CompatManager;
import com.melvenix.entity.ArmorerEntity;
import com.melvenix.entity.ReceptionistEntity;
import com.melvenix.registry.ModBlocks;
import com.skillbound.api.SkillboundApi;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.bandit.reskillable.common.capabilities.SkillModel;
import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** The optional skill, class and rune mods, put on by the run as a test's own call, read through compat/. */
class CompatTest {
    @TempDir static Path dir;
    /**
     * A host per test, stopped after it.
     */
    Host host;

    /** Puts optional mods on or off and runs the mod's detection again, as loading with them would. */
    static void mods(boolean on, String... ids) {
        for (String id : ids) ModList.get().setLoaded(id, on);
        CompatManager.detect();
    }

    @AfterEach void off() {
        // Switched off before the next test, so each test starts with no optional mod loaded.
        mods(false, "skillbound", "reskillable", "boundclasses", "quark");
        // Null if Host.start failed.
        if (host != null) host.stop();
    }

    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }

    @Test
    void compatReportsTheLoadedModsAndTheCombatLevelsSetInThem() {
        host = Host.start(dir.resolve("compat"), "Alex");
        ServerPlayer alex = host.local();
        host.type(alex, "/melvenix compat");
        assertEquals(text("command.melvenix.compat", false, false), last(alex));
        mods(true, "skillbound");
        SkillboundApi.setLevel(alex, "attack", 12);
        SkillboundApi.setLevel(alex, "defense", 4);
        host.type(alex, "/melvenix compat");
        // Skills left unset read 1, and the summary always lists ATTACK, DEFENSE, MAGIC in that
        // order.
        assertEquals(List.of(text("command.melvenix.compat", true, false), text("command.melvenix.compat_summary", "ATTACK 12 | DEFENSE 4 | MAGIC 1")),
                alex.messages.subList(alex.messages.size() - 2, alex.messages.size()));
        mods(false, "skillbound");
        mods(true, "reskillable"); // the legacy mod alone: its own model is read
        SkillModel.get(alex).setSkillLevel(Skill.MAGIC, 7);
        host.type(alex, "/melvenix compat");
        // The attack level set in the other mod no longer counts.
        assertEquals(text("command.melvenix.compat_summary", "ATTACK 1 | DEFENSE 1 | MAGIC 7"), last(alex));
    }

    @Test
    void aContractWithSkillNeedsWaitsForTheLevelsOnlyWithASkillMod() {
        host = Host.start(dir.resolve("skills"), "Alex");
        ServerPlayer alex = host.local();
        BlockPos board = new BlockPos(2, 64, 0);
        alex.m_9236_().m_7731_(board, ModBlocks.QUEST_BOARD.get().m_49966_(), 3);
        Runnable accept = () -> {
            Input.useOn(alex, board, Direction.WEST);
            host.tick(1);
            assertTrue(Input.click("Susurros en el Camino")); // the story contract: combat 3
            assertTrue(Input.click("Aceptar contrato"));
        };
        mods(true, "skillbound");
        accept.run();
        // Combat 3 is required with every skill at 1. Defense alone at 3 then satisfies it.
        assertEquals("§c[Melvenix] " + text("message.melvenix.need_combat", 3, 1, 1, 1), last(alex));
        SkillboundApi.setLevel(alex, "defense", 3);
        accept.run();
        assertTrue(last(alex).startsWith("§a[Melvenix] Contrato aceptado"), last(alex));

        host.type(alex, "/melvenix quest abandon");
        SkillboundApi.setLevel(alex, "defense", 1);
        mods(false, "skillbound");
        accept.run();
        // With no skill mod loaded, the level need is not checked.
        assertTrue(last(alex).startsWith("§a[Melvenix] Contrato aceptado"), last(alex));
    }

    /** Alex, Steve and Bob in one guild and one team, all rank A, standing together. */
    static void party(Host h) {
        for (String line : List.of("Alex: /gremio crear Lobos", "Alex: /gremio invitar Steve", "Steve: /gremio aceptar", "Alex: /gremio invitar Bob",
                "Bob: /gremio aceptar", "Alex: /equipo crear Alfa", "Alex: /equipo invitar Steve", "Steve: /equipo aceptar",
                "Alex: /equipo invitar Bob", "Bob: /equipo aceptar", "Alex: /melvenix admin rank Alex A", "Alex: /melvenix admin rank Steve A",
                "Alex: /melvenix admin rank Bob A")) {
            // Each line is "player: command", split at the first ": ".
            int colon = line.indexOf(": ");
            h.type(line.substring(0, colon), line.substring(colon + 2));
        }
    }

    /**
     * Takes the first entity of the type within 8 blocks; throws if there is none.
     */
    static <T extends Entity> T near(ServerPlayer p, Class<T> type) { return p.m_9236_().m_6443_(type, p.m_20191_().m_82400_(8), e -> true).get(0); }

    @Test
    void anABossContractNeedsAMagoATanqueAndAnAtacanteNearbyAtTheCombatLevel() {
        host = Host.start(dir.resolve("party"), "Alex", "Steve", "Bob");
        mods(true, "skillbound", "boundclasses");
        party(host);
        ServerPlayer alex = host.local(), steve = host.player("Steve"), bob = host.player("Bob");
        host.type(alex, "/melvenix admin rep Alex 65000");
        host.type(alex, "/melvenix admin completed Alex 350");
        ClassData.set(alex, PlayerClass.MAGE);
        SkillboundApi.setLevel(alex, "magic", 33);
        ClassData.set(steve, PlayerClass.TANK);
        SkillboundApi.setLevel(steve, "defense", 33);
        SkillboundApi.setLevel(bob, "attack", 33);
        host.type(alex, "/melvenix admin summon_receptionist");
        Input.interact(alex, near(alex, ReceptionistEntity.class));
        String refused = "§c[Melvenix] Necesitas un equipo cercano con Mago, Tanque y Atacante, cada uno con su habilidad al nivel 33 y rango A o superior.";

        assertTrue(Input.click("Hacer examen")); // the S exam: a rank A boss contract, combat 33
        assertEquals(refused, last(alex)); // Bob has no class yet
        ClassData.set(bob, PlayerClass.ATTACKER);
        // 100 blocks along x, beyond the nearby distance.
        bob.m_6021_(bob.m_20185_() + 100, bob.m_20186_(), bob.m_20189_());
        assertTrue(Input.click("Hacer examen"));
        assertEquals(refused, last(alex)); // Bob is 100 blocks away
        bob.m_6021_(alex.m_20185_(), alex.m_20186_(), alex.m_20189_());
        assertTrue(Input.click("Hacer examen"));
        assertTrue(last(alex).contains("Examen de Ascenso: S"), last(alex));
    }

    @Test
    void theGuildHallAndThePartyHudShowEachMembersClassAndLevel() {
        host = Host.start(dir.resolve("hall"), "Alex", "Steve", "Bob");
        mods(true, "boundclasses");
        party(host);
        ServerPlayer steve = host.player("Steve");
        ClassData.set(steve, PlayerClass.TANK);
        ClassProgress.setLevel(steve, PlayerClass.TANK, 15);
        // Lets class data reach the HUD.
        host.tick(20);
        List<String> hud = host.frame().strings();
        assertTrue(hud.containsAll(List.of("Steve", "Tanque Veterano 15", "Bob", "Sin clase —")), hud::toString);

        host.mc.m_91152_(new PlayerGuildScreen());
        host.tick(1);
        assertTrue(Input.click("Integrantes"));
        assertTrue(Input.click("Steve"));
        assertTrue(host.frame().strings().containsAll(List.of("Clase: Tanque", "Nivel de clase: Veterano 15")), () -> host.frame().strings().toString());
    }

    @Test
    void aUniqueItemFromTheArmorerCarriesTheRuneColourOfItsRarityOnlyWithTheRuneMod() {
        host = Host.start(dir.resolve("armorer"), "Alex");
        ServerPlayer alex = host.local();
        host.type(alex, "/melvenix admin darkcoins give Alex 999999");
        host.type(alex, "/melvenix admin summon_armorer");
        Input.interact(alex, near(alex, ArmorerEntity.class));
        host.tick(1);
        Map<String, String> colours = Map.of("COMMON", "gray", "UNCOMMON", "green", "RARE", "blue", "EPIC", "purple", "LEGENDARY", "orange", "UNIQUE", "yellow");
        for (boolean rune : new boolean[]{false, true}) {
            mods(rune, "quark");
            assertTrue(alex.f_36096_.m_6366_(alex, rune ? 1 : 0)); // a different offer each time: one may have a stock of 1
            // Keeps the last unique stack found.
            ItemStack bought = alex.m_150109_().f_35974_.stream().filter(s -> s.m_41782_() && s.m_41783_().m_128471_("MelvenixUnique")).reduce((a, b) -> b).orElseThrow();
            assertEquals(rune ? colours.get(bought.m_41783_().m_128461_("BoundRarity")) : "", bought.m_41783_().m_128461_("quark:RuneColor"));
            // Emptied so the next round's search finds only the new purchase.
            bought.m_41764_(0);
        }
    }
}
