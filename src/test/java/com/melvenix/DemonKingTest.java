/*
 * Drives the Demon King content end to end on a started host, using chat commands, ticks, attacks
 * and screen clicks, then checks chat lines, boss bars, sounds, effects, persistent tags and block
 * states. Static helpers read state back off a player: mobs() finds tagged live mobs, bars() lists
 * visible bar titles, and event() reaches the nested tag that holds the marked target's X and Z.
 * The story tests chain acceptStory, travel, clearWaves and turnIn. A chapter must be accepted
 * before travel can read its target, and a receptionist must exist before turnIn. Each test starts
 * its own host in its own subfolder of the shared temporary directory.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.boundclasses.ClassData;
import com.boundclasses.PlayerClass;
import com.melvenix.entity.ReceptionistEntity;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.network.GuildNetwork;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModEffects;
import com.melvenix.registry.ModSounds;
import com.skillbound.api.SkillboundApi;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Issue 10: patrols, the curse, village raids and the Demon King story event contracts, run as a player runs them. */
class DemonKingTest {
    /**
     * Shared by every test, and each test resolves a distinct subfolder name, so worlds and saved
     * data do not mix between tests.
     */
    @TempDir static Path dir;

    static List<Mob> mobs(ServerPlayer p, String tag) {
        List<Mob> out = new ArrayList<>();
        // Scans the entity list reached through the player's level and keeps Mob instances that
        // pass m_6084_ and whose persistent data answers true for the tag. The tests treat this as
        // the set of living tagged mobs, so mobs killed earlier drop out on the next call.
        for (Entity e : p.m_284548_().m_8583_()) if (e instanceof Mob m && m.m_6084_() && m.getPersistentData().m_128471_(tag)) out.add(m);
        return out;
    }
    /** p lands the last hit on each (worn down to 1 health). */
    static void kill(ServerPlayer p, List<? extends LivingEntity> ms) { for (LivingEntity m : ms) { m.m_21153_(1); assertTrue(Input.attack(p, m) && !m.m_6084_()); } }
    /**
     * Keeps only bars for which m_8323_ answers true and returns their titles as plain strings, so
     * an empty list means no bar is showing.
     */
    static List<String> bars(ServerPlayer p) { return p.bossBars.stream().filter(b -> b.m_8323_()).map(b -> b.m_18861_().getString()).toList(); }
    /**
     * Throws if the player has received no message yet, so callers use it only after a command or
     * event has replied.
     */
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }
    /**
     * Uses only two of the three coordinates, so a height difference does not count toward the
     * distance.
     */
    static double dist(Entity a, Entity b) { return Math.hypot(a.m_20185_() - b.m_20185_(), a.m_20189_() - b.m_20189_()); }
    /**
     * Counts every received line that contains the text, so a repeated announcement is counted
     * once per arrival.
     */
    static long count(ServerPlayer p, String text) { return p.messages.stream().filter(m -> m.contains(text)).count(); }
    static boolean cursed(ServerPlayer p) { return p.m_21023_(ModEffects.DEMON_KING_CURSE.get()); }
    static CompoundTag event(ServerPlayer p) { return p.getPersistentData().m_128469_("Melvenix").m_128469_("MelvenixEvent"); }

    @Test
    void patrolsComeAroundThePlayerOnCommandAndEveryTwelveThousandTicks() {
        // Host.start builds a world in its own folder with the listed players, and the finally
        // block stops it even when an assertion fails.
        Host h = Host.start(dir.resolve("patrol"), "Alex");
        try {
            ServerPlayer p = h.local();
            h.type("Alex", "/melvenix patrol");
            // One command spawns between four and six tagged mobs, and the reply states the count
            // on both sides of the slash, so both must equal the list size.
            List<Mob> patrol = mobs(p, "DemonPatrolMob");
            assertTrue(patrol.size() >= 4 && patrol.size() <= 6);
            assertEquals("§6[Melvenix] §fPatrulla generada: " + patrol.size() + "/" + patrol.size() + " zombis pequeños.", last(p));
            for (Mob m : patrol) {
                // Each patrol mob must be a Zombie that passes m_6162_ and m_21532_, targets the
                // player and stands at the player's height. The next line also requires an empty
                // hand or the one checked item, and a horizontal distance strictly between 2 and
                // 6.
                assertTrue(m instanceof Zombie && m.m_6162_() && m.m_21532_() && m.m_21573_().targetEntity == p && m.m_20186_() == p.m_20186_());
                assertTrue((m.m_21205_().m_41619_() || m.m_21205_().m_150930_(Items.f_42420_)) && dist(m, p) > 2 && dist(m, p) < 6);
            }
            // The leader is the first mob found and the only one that carries the leader tag.
            assertEquals(List.of(patrol.get(0)), mobs(p, "DemonPatrolLeader"));
            assertEquals("Líder de la Patrulla Demoníaca", patrol.get(0).m_7770_().getString());
            // The admin variant adds a second patrol with a different reply wording. n is how much
            // the tagged set grew.
            h.type("Alex", "/melvenix admin patrol");
            int n = mobs(p, "DemonPatrolMob").size() - patrol.size();
            assertEquals("Patrulla del Rey Demonio generada: " + n + " zombis.", last(p));
            assertTrue(n >= 4 && n <= 6);

            // A patrol can only come on a player tick that is a multiple of 12000, with a 22% chance.
            long before = count(p, "Patrulla generada");
            // The counter is set exactly on a multiple and then one tick runs, so it ends past the
            // multiple; none of these 100 ticks may bring a patrol.
            for (int i = 0; i < 100; i++) { p.f_19797_ = 12000 * (i + 1); h.tick(1); }
            assertEquals(before, count(p, "Patrulla generada"));
            // The counter is set one short, so the single tick reaches the multiple. 200 chances
            // at 22% average 44 patrols, and the 10 to 90 bounds leave wide room for chance.
            for (int i = 0; i < 200; i++) { p.f_19797_ = 12000 * (i + 1) - 1; h.tick(1); }
            long came = count(p, "Patrulla generada") - before;
            assertTrue(came > 10 && came < 90, "patrols in 200 chances: " + came);
        } finally { h.stop(); }
    }

    @Test
    void theLeadersDeathCursesAndTheCurseRaidsAVillageInFiveWaves() {
        Host h = Host.start(dir.resolve("raid"), "Alex");
        try {
            ServerPlayer p = h.local();
            h.type("Alex", "/melvenix patrol");
            // Killing a follower (index 1; the leader is index 0) must not curse the player; only
            // the leader's death does.
            kill(p, mobs(p, "DemonPatrolMob").subList(1, 2));
            assertFalse(cursed(p));
            kill(p, mobs(p, "DemonPatrolLeader"));
            // 36000 is the duration read back from the curse effect that was just applied.
            assertEquals(36000, p.m_21124_(ModEffects.DEMON_KING_CURSE.get()).m_19557_());
            assertEquals("§4[Rey Demonio] §fHas matado al líder de la patrulla. La maldición del Rey Demonio cae sobre ti.", last(p));

            // Outside a village the curse waits: no raid.
            h.tick(200);
            assertTrue(cursed(p) && mobs(p, "DemonRaidMob").isEmpty());

            // Marking the player's position as a village lets the waiting curse fire within 100
            // ticks, and starting the raid uses up the curse.
            p.m_284548_().markVillage(p.m_20183_());
            h.tick(100);
            assertFalse(cursed(p));
            assertTrue(p.messages.contains("§4[Rey Demonio] §f¡La maldición despierta! La legión del Rey Demonio asalta la aldea."));
            List<Mob> wave = mobs(p, "DemonRaidMob");
            // The first wave has six mobs: four Zombies that pass m_6162_, one Skeleton holding
            // the checked item, and one more. Every one spawns more than 16 and at most about 18
            // blocks away.
            assertEquals(6, wave.size());
            assertEquals(4, wave.stream().filter(m -> m instanceof Zombie && m.m_6162_()).count());
            assertEquals(1, wave.stream().filter(m -> m instanceof Skeleton && m.m_21205_().m_150930_(Items.f_42411_)).count());
            assertTrue(wave.stream().allMatch(m -> dist(m, p) > 16 && dist(m, p) < 18.01));
            // The bar refreshes on its own schedule, so 20 ticks pass before its title is read.
            h.tick(20);
            assertEquals(List.of("Rey Demonio - Oleada 1/5 - Restantes: 6"), bars(p));
            // One kill lowers the remaining count from 6 to 5 once the bar next refreshes.
            kill(p, wave.subList(0, 1));
            h.tick(20);
            assertEquals(List.of("Rey Demonio - Oleada 1/5 - Restantes: 5"), bars(p));
            for (int n = 1; n <= 5; n++) {
                assertTrue(p.messages.contains("§4[Rey Demonio] §fOleada " + n + " de 5."));
                // Wave n holds 4 + 2n mobs, so 8 for wave 2 up to 14 for wave 5. Wave 1 is already
                // partly killed, so its size is not checked here.
                if (n > 1) assertEquals(4 + 2 * n, mobs(p, "DemonRaidMob").size());
                kill(p, mobs(p, "DemonRaidMob"));
                // 100 ticks let the raid notice the emptied wave and announce the next one.
                h.tick(100);
            }
            assertEquals("§a[Melvenix] §f¡Has resistido las cinco oleadas! La aldea está a salvo.", last(p));
            assertEquals(List.of(), bars(p));
        } finally { h.stop(); }
    }

    @Test
    void aRaidWhoseOwnerLogsOutIsDropped() {
        // Steve starts without the rights the command needs, so it fails with a parse error marker
        // and spawns nothing.
        Host h = Host.start(dir.resolve("logout"), "Alex", "Steve");
        try {
            ServerPlayer s = h.player("Steve");
            s.m_284548_().markVillage(s.m_20183_());
            h.type("Steve", "/melvenix patrol");
            assertTrue(last(s).contains("<--[HERE]") && mobs(s, "DemonPatrolMob").isEmpty(), "operators only");
            h.server.getPlayerList().logout(s);
            // This login passes 2 where the later login passes 0, and the patrol command works
            // after it. From here on Steve must be the returned player object.
            s = h.server.getPlayerList().login("Steve", s.m_20148_(), 2);
            h.type("Steve", "/melvenix patrol");
            kill(s, mobs(s, "DemonPatrolLeader"));
            h.tick(100);
            // Steve still stands in the village marked earlier, so the leader's death starts the
            // raid within 100 ticks with a first wave of six.
            assertEquals(List.of("Rey Demonio - Oleada 1/5 - Restantes: 6"), bars(s));
            // Logging the owner out must drop the raid, and 20 ticks later the old player object
            // shows no bar.
            h.server.getPlayerList().logout(s);
            h.tick(20);
            assertEquals(List.of(), bars(s));
            // Back online with 0, killing the leftover raid mobs and ticking 200 must not bring
            // back the raid or its bar.
            s = h.server.getPlayerList().login("Steve", s.m_20148_(), 0);
            kill(s, mobs(s, "DemonRaidMob"));
            h.tick(200);
            assertEquals(List.of(), bars(s));
        } finally { h.stop(); }
    }

    /**
     * Three blocks east of the spot the helpers return the player to, which keeps the board within
     * reach.
     */
    static final BlockPos BOARD = new BlockPos(3, 64, 0);

    /** Walks back to the quest board, opens it and clicks the story chapter's slot, then accept. */
    static void acceptStory(Host h, String title) {
        // Chapters end far away, so the player is moved back first. The board block is then placed
        // again at the same spot before being used.
        h.local().m_6021_(0.5, 64, 0.5);
        h.local().m_284548_().m_7731_(BOARD, ModBlocks.QUEST_BOARD.get().m_49966_(), 3);
        // Opening the board needs a tick before its screen can be clicked, and accepting needs
        // another tick before the contract is in place.
        Input.useOn(h.local(), BOARD, Direction.UP);
        h.tick(1);
        assertTrue(Input.click(title) && Input.click("Aceptar contrato"));
        h.tick(1);
    }
    /**
     * Teleports to 20 blocks east of the marked target at block centre, then ticks 20 so the
     * arrival is noticed and the fight starts.
     */
    static void travel(Host h, ServerPlayer p) { p.m_6021_(event(p).m_128451_("X") + 20.5, 64, event(p).m_128451_("Z") + 0.5); h.tick(20); }
    static void turnIn(Host h, ServerPlayer p) {
        p.m_6021_(0.5, 64, 0.5);
        // Uses the first receptionist found in the level, so one must have been summoned
        // beforehand; otherwise orElseThrow fails the test.
        Input.interact(p, p.m_284548_().m_8583_().stream().filter(e -> e instanceof ReceptionistEntity).findFirst().orElseThrow());
        h.tick(1);
        assertTrue(Input.click("Entregar contrato"));
        h.tick(1);
    }
    /** Clears the waves before the boss, checking each wave's size, bar, marks and ring around the target. */
    static void clearWaves(Host h, ServerPlayer p, int... sizes) {
        // Each listed size is checked against the live tagged mobs and the bar title. Then the
        // whole wave is killed, and 20 ticks let the next wave spawn.
        for (int size : sizes) {
            List<Mob> wave = mobs(p, "MelvenixEventMob");
            assertEquals(size, wave.size());
            assertEquals(List.of("Rey Demonio - Enemigos restantes: " + size), bars(p));
            // Every mob needs the red Demon King name prefix, must pass m_21532_, and must stand 6
            // to 14 blocks from the target's centre: a ring of radius 10 with 4 blocks of slack.
            assertTrue(wave.stream().allMatch(m -> m.m_7770_().getString().startsWith("§c[Rey Demonio]") && m.m_21532_()
                    && Math.abs(Math.hypot(m.m_20185_() - event(p).m_128451_("X") - 0.5, m.m_20189_() - event(p).m_128451_("Z") - 0.5) - 10) < 4));
            kill(p, wave);
            h.tick(20);
        }
    }

    @Test
    void aStoryChapterRunsFromTheBoardToTheReceptionist() {
        Host h = Host.start(dir.resolve("story"), "Alex");
        try {
            ServerPlayer p = h.local();
            acceptStory(h, "Susurros en el Camino");
            assertEquals("§a[Melvenix] Contrato aceptado: Susurros en el Camino", last(p));
            assertTrue(ContractPaperService.has(p, "melvenix:demon_01_whispers"));
            int x = event(p).m_128451_("X"), z = event(p).m_128451_("Z");
            // The target lies 899 to 1801 blocks from the origin, which is one block of slack
            // around 900 to 1800.
            assertTrue(Math.hypot(x, z) >= 899 && Math.hypot(x, z) <= 1801);
            assertTrue(p.messages.contains("§6[Melvenix] §fEvento marcado en X: " + x + " Z: " + z + ". Viaja hasta allí."));
            h.tick(200);
            // The distance is taken between block centres from the board spot and truncated, so a
            // target at X 1000 Z 0 reads 1000 blocks. Exactly one reminder must arrive in 200
            // ticks.
            assertEquals(1, count(p, "§6[Melvenix] §fEstás a " + (int) Math.hypot(0.5 - (x + 0.5), 0.5 - (z + 0.5)) + " bloques del evento (X: " + x + " Z: " + z + ")."));

            travel(h, p);
            assertTrue(p.messages.contains("§4[Rey Demonio] §fHas llegado al lugar marcado. ¡Prepárate para luchar!"));
            assertTrue(p.sounds.contains(ModSounds.DEMON_KING_BATTLE.get()));
            // On arrival the clock moves into the first 20 ticks after 18000 of the 24000-tick
            // day, since travel ticks 20 after arriving.
            assertTrue(p.m_284548_().m_46468_() % 24000 >= 18000 && p.m_284548_().m_46468_() % 24000 < 18020);
            // Three waves of 6, 8 and 10 come before the boss.
            clearWaves(h, p, 6, 8, 10);
            assertEquals("§4[Rey Demonio] §fOleada 4: ¡aparece el jefe! (1 enemigos)", last(p));
            Mob boss = mobs(p, "MelvenixEventMob").get(0);
            // The single boss has the darker name prefix, and the two checked values are 80 and 8.
            assertTrue(boss.m_7770_().getString().startsWith("§4[Rey Demonio]") && boss.m_21233_() == 80 && boss.m_21133_(Attributes.f_22281_) == 8);
            kill(p, List.of(boss));
            assertEquals("§a[Melvenix] §fEvento superado. Vuelve al gremio para entregar el contrato.", last(p));
            // One step of progress is recorded when the boss dies, before the contract is turned
            // in.
            assertEquals(1, GuildPlayerData.progress(p));
            assertEquals(List.of(), bars(p));
            assertEquals(p.m_284548_().m_46467_(), p.m_284548_().m_46468_(), "the clock is back where it would have been");

            h.type("Alex", "/melvenix admin summon_receptionist");
            turnIn(h, p);
            assertTrue(p.messages.stream().anyMatch(m -> m.startsWith("§a[Melvenix] §fContrato completado: Susurros en el Camino")));
            assertTrue(GuildPlayerData.completed(p, "melvenix:demon_01_whispers"));

            // The board now offers chapter 2 last; chapter 3 out of order and chapter 1 again are refused.
            Input.useOn(p, BOARD, Direction.UP);
            h.tick(1);
            List<String> drawn = h.frame().strings();
            // The title drawn right after the REY DEMONIO header is the chapter now on offer.
            assertEquals("Tierra Corrompida", drawn.get(drawn.indexOf("REY DEMONIO") + 1));
            // Packets are sent directly for chapters the board does not show. Chapter 3 is refused
            // as out of order and chapter 1 as already done, and neither sets an active quest.
            GuildNetwork.sendQuest(p.f_36096_.f_38840_, "melvenix:demon_03_cult");
            assertEquals("§c[Melvenix] Primero debes completar el capítulo anterior del Rey Demonio.", last(p));
            GuildNetwork.sendQuest(p.f_36096_.f_38840_, "melvenix:demon_01_whispers");
            assertEquals("§c[Melvenix] Ya completaste este capítulo de la historia.", last(p));
            assertTrue(GuildPlayerData.activeQuest(p).isBlank());
        } finally { h.stop(); }
    }

    @Test
    void chaptersAAndSFightOnATemporaryArenaWithTheirBosses() {
        // CompatTest.mods reports the two named mods as loaded, and the finally block turns them
        // off again so later tests see neither.
        Host h = Host.start(dir.resolve("arena"), "Alex", "Steve", "Bob");
        CompatTest.mods(true, "skillbound", "boundclasses");
        try {
            CompatTest.party(h);
            ServerPlayer p = h.local();
            var level = p.m_284548_();
            level.markStructure(StructureTags.f_215889_, new BlockPos(40, 64, 30)); // every chapter's target
            PlayerClass[] classes = {PlayerClass.MAGE, PlayerClass.TANK, PlayerClass.ATTACKER};
            String[] names = {"Alex", "Steve", "Bob"}, skills = {"magic", "defense", "attack"};
            // Each player gets one class and level 33 in a matching skill.
            for (int i = 0; i < 3; i++) { ClassData.set(h.player(names[i]), classes[i]); SkillboundApi.setLevel(h.player(names[i]), skills[i], 33); }
            h.type("Alex", "/melvenix admin summon_receptionist");
            // Chapters one to five are played quickly: up to five rounds of killing every event
            // mob, stopping once the success line arrives, then each is turned in.
            for (String title : List.of("Susurros en el Camino", "Tierra Corrompida", "El Culto sin Nombre", "Ecos de la Legión", "Los Generales del Abismo")) {
                acceptStory(h, title);
                travel(h, p);
                for (int i = 0; i < 5 && !last(p).contains("Evento superado"); i++) kill(p, mobs(p, "MelvenixEventMob"));
                turnIn(h, p);
            }

            acceptStory(h, "El Sello Roto");
            assertTrue(p.messages.contains("§6[Melvenix] §fEvento marcado en X: 40 Z: 30. Viaja hasta allí."));
            // The arena is laid one block below the target's standing height, and ground keeps the
            // block found there before arrival so the restore can be checked.
            BlockPos centre = new BlockPos(40, 63, 30);
            var ground = level.m_8055_(centre);
            travel(h, p);
            // Arrival builds the arena: the centre, a block 6 east and a block 36 east change. The
            // corner 36 east and 36 south keeps the original ground.
            assertTrue(level.m_8055_(centre).m_60713_(Blocks.f_220858_) && level.m_8055_(centre.m_7918_(6, 0, 0)).m_60713_(Blocks.f_220855_)
                    && level.m_8055_(centre.m_7918_(36, 0, 0)).m_60713_(Blocks.f_152500_) && level.m_8055_(centre.m_7918_(36, 0, 36)) == ground);
            // Abandoned from another dimension, the arena is still restored in its own.
            p.m_8999_(new ServerLevel(h.server, ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether")), 0, dir.toFile()), 0.5, 64, 0.5, 0, 0);
            // Abandoning while standing in a freshly built nether level must still restore the
            // arena block and the clock in the original level, and clear the bar.
            h.type("Alex", "/melvenix quest abandon");
            assertEquals(ground, level.m_8055_(centre));
            assertEquals(level.m_46467_(), level.m_46468_());
            assertEquals(List.of(), bars(p));
            // Back in the arena level, the leftover event mobs are killed so they do not carry
            // into the retry.
            p.m_8999_(level, 40.5, 64, 50.5, 0, 0);
            kill(p, mobs(p, "MelvenixEventMob"));

            acceptStory(h, "El Sello Roto");
            travel(h, p);
            // The sixth chapter's waves are 16, 18 and 18. Then come two bosses of one type, each
            // with at least 255 of the first checked value and 23 of the attribute.
            clearWaves(h, p, 16, 18, 18);
            List<Mob> bosses = mobs(p, "MelvenixEventMob");
            assertEquals(List.of(EntityType.f_217015_, EntityType.f_217015_), bosses.stream().map(Mob::m_6095_).toList());
            assertTrue(bosses.stream().allMatch(m -> m.m_21223_() >= 255 && m.m_21133_(Attributes.f_22281_) >= 23));
            kill(p, bosses);
            assertTrue(last(p).contains("Evento superado"));
            assertEquals(ground, level.m_8055_(centre));
            turnIn(h, p);

            // All three players are set to rank S before the final chapter is accepted.
            for (String n : names) h.type("Alex", "/melvenix admin rank " + n + " S");
            acceptStory(h, "El Rey Demonio");
            travel(h, p);
            clearWaves(h, p, 18, 18, 18);
            bosses = mobs(p, "MelvenixEventMob");
            // The final boss wave is three of the sixth chapter's boss type plus one of another
            // type.
            assertEquals(List.of(EntityType.f_217015_, EntityType.f_217015_, EntityType.f_217015_, EntityType.f_20496_), bosses.stream().map(Mob::m_6095_).toList());
            // The live count ends the event when the bosses leave the fight; walking off right then leaves no bar.
            for (Mob m : bosses) m.m_6021_(m.m_20185_() + 200, 64, m.m_20189_());
            for (int i = 0; i < 10 && !last(p).contains("Evento superado"); i++) h.tick(20); // reconciled every 100 ticks
            assertTrue(last(p).contains("Evento superado"), last(p));
            assertEquals(1, GuildPlayerData.progress(p));
            // The player walks off right after the success line, and 40 ticks later no bar may
            // remain.
            p.m_6021_(0.5, 64, 0.5);
            h.tick(40);
            assertEquals(List.of(), bars(p));
        } finally { CompatTest.mods(false, "skillbound", "boundclasses"); h.stop(); }
    }
}
