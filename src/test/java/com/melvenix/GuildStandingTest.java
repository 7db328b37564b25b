/*
 * Drives the guild standing features end to end in one host world shared by every test, with Alex
 * typing the operator commands and Steve acting as a regular player. Each test types chat commands
 * or uses items and blocks through Input, then checks the last chat line, the stored player data
 * or the strings drawn in the current screen frame. The config file is written once before all
 * tests so the board rotation holds still, and it is deleted and reloaded after them. Both players
 * are reset by admin command before each test, so the tests do not depend on their order.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.client.ContractPaperScreen;
import com.melvenix.client.GuildCardScreen;
import com.melvenix.client.RankingBoardScreen;
import com.melvenix.entity.ArmorerEntity;
import com.melvenix.guild.*;
import com.melvenix.menu.QuestBoardMenu;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Issue 6 jobs 5-8 (commands, ranking board, guild card, contract paper, login, admin) and their screens, as players run them. */
class GuildStandingTest {
    @TempDir static Path dir;
    static Host h;
    ServerPlayer alex, steve;

    static final String STILL_ROTATION = "{\"rotation\":{\"minutes\":1000000000}}"; // the board's rotation (real time) holds still

    /**
     * Writes the rotation override before loading the config, so the loaded values apply from the
     * first test on.
     */
    @BeforeAll static void start() throws Exception {
        h = Host.start(dir.resolve("game"), "Alex", "Steve");
        Files.createDirectories(GuildConfig.path().getParent());
        Files.writeString(GuildConfig.path(), STILL_ROTATION);
        GuildConfig.load();
    }
    @AfterAll static void stop() throws Exception {
        Files.delete(GuildConfig.path());
        GuildConfig.load(); // back to the defaults for the classes after this one
        h.stop();
    }

    /**
     * The reset runs as commands typed by Alex, since admin commands refuse Steve (see the
     * operator test); alex and steve are then looked up again.
     */
    @BeforeEach void fresh() {
        h.type("Alex", "/melvenix admin reset Alex");
        h.type("Alex", "/melvenix admin reset Steve");
        alex = h.local();
        steve = h.player("Steve");
    }

    /**
     * Resolves a translation key with its arguments to the string a player sees, so chat lines can
     * be compared exactly.
     */
    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }
    /**
     * Joins every string in the current frame with line breaks, so multi-line text blocks can be
     * matched with contains.
     */
    static String shown() { return String.join("\n", h.frame().strings()); }
    static boolean has(ServerPlayer p, Item item) { return p.m_150109_().f_35974_.stream().anyMatch(st -> st.m_150930_(item)); }
    static void hold(ServerPlayer p, ItemLike item) { p.m_150109_().f_35977_ = 8; p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item)); }
    /**
     * Accepts the contract under its full id and hands over its paper directly, skipping the
     * board; the short id, such as first_hunt, gets the prefix here and is looked up as is in the
     * registry.
     */
    static void take(ServerPlayer p, String id) { GuildPlayerData.accept(p, "melvenix:" + id); ContractPaperService.give(p, QuestRegistry.get(id)); }

    @Test
    void questsListsEveryContractAndAbandonTakesPenaltyPaperAndCountsAFailure() {
        // Counts the messages before the command so that only the lines it adds are compared, one
        // line per registered contract.
        int before = alex.messages.size();
        h.type("Alex", "/melvenix quests");
        List<String> lines = alex.messages.subList(before, alex.messages.size());
        assertEquals(QuestRegistry.all().size(), lines.size());
        assertTrue(lines.contains("§7[F] §fExamen de Ascenso: E §8- §7BOSS: 35 x minecraft:zombie"), lines::toString);

        h.type("Steve", "/melvenix quest abandon");
        assertEquals(text("command.melvenix.no_active"), last(steve));
        h.type("Alex", "/melvenix admin rep Steve 500");
        take(steve, "first_hunt");
        h.type("Steve", "/melvenix status");
        assertTrue(last(steve).endsWith("Reputación 500 • Completados 0 • Contrato activo: melvenix:first_hunt"), last(steve));
        // At rank F, abandoning first_hunt costs 10 reputation: 500 becomes 490, the failure count
        // goes to 1, the active contract is cleared and its paper is taken away.
        h.type("Steve", "/melvenix quest abandon");
        assertEquals(text("command.melvenix.abandoned", 10), last(steve));
        assertEquals(List.of(490, 1, ""), List.of(GuildPlayerData.reputation(steve), GuildPlayerData.failedCount(steve), GuildPlayerData.activeQuest(steve)));
        assertFalse(ContractPaperService.has(steve, "melvenix:first_hunt"));
        assertEquals("§c✗ Primera Cacería", GuildPlayerData.history(steve, 0));
    }

    @Test
    void promoteNamesWhatIsMissingThenPromotesStopsAtSAndResetClearsIt() {
        // The 1600 reputation and the E exam are met but the 0 completed contracts are not, so the
        // refusal lists every requirement along with the current values.
        h.type("Alex", "/melvenix admin rep Steve 1600");
        h.type("Alex", "/melvenix admin exam Steve E");
        h.type("Steve", "/melvenix promote");
        assertEquals("§c[Melvenix] §fAún no puedes ascender. Necesitas 1500 de reputación, 25 contratos y el examen melvenix:promotion_e. Tienes 1600 de reputación y 0 contratos.", last(steve));
        // With 25 contracts all three requirements are met, and promote goes from F to E.
        h.type("Alex", "/melvenix admin completed Steve 25");
        h.type("Steve", "/melvenix promote");
        assertEquals(text("command.melvenix.promoted", "E"), last(steve));
        // At S there is no higher rank, so promote only answers already_s.
        h.type("Alex", "/melvenix admin rank Steve S");
        h.type("Steve", "/melvenix promote");
        assertEquals(text("command.melvenix.already_s"), last(steve));
        // Reset brings back rank F and zero counters, and it also forgets the completed exam.
        h.type("Alex", "/melvenix admin reset Steve");
        h.type("Steve", "/melvenix status");
        assertTrue(last(steve).contains("Rango F • Reputación 0 • Completados 0"), last(steve));
        assertFalse(GuildPlayerData.completed(steve, "melvenix:promotion_e"));
    }

    @Test
    void rankingBoardIsPlacedLikeTheQuestBoardAndShowsTheTopTenInOrder() {
        BlockPos ground = alex.m_20183_().m_7495_().m_5484_(Direction.SOUTH, 3), center = ground.m_7494_();
        hold(alex, ModBlocks.RANKING_BOARD_ITEM.get());
        Input.useOn(alex, ground, Direction.UP);
        // A placed board fills three columns (the centre and one on each side) and two rows.
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 2; y++)
            assertTrue(alex.m_9236_().m_8055_(center.m_5484_(Direction.EAST, x).m_6630_(y)).m_60713_(ModBlocks.RANKING_BOARD.get()));
        hold(alex, ModBlocks.RANKING_BOARD_ITEM.get());
        Input.useOn(alex, ground.m_5484_(Direction.EAST, 2), Direction.UP); // would overlap the first board
        // A second board two blocks east would cover the first board's east column, and no part of
        // it appears at its own east edge, so the whole placement is refused.
        assertFalse(alex.m_9236_().m_8055_(center.m_5484_(Direction.EAST, 3)).m_60713_(ModBlocks.RANKING_BOARD.get()));

        // Ten extra players, Zed0 to Zed9, log in so that eleven entries compete for ten rows; the
        // finally block logs them out again.
        GuildLeaderboardData board = GuildLeaderboardData.get(h.server);
        List<ServerPlayer> zed = new ArrayList<>();
        for (int i = 0; i < 10; i++) zed.add(h.server.getPlayerList().login("Zed" + i, UUID.randomUUID(), 0));
        try {
            // Each F completion scores 1 and an E completion 2, so Zed0, Zed6, Zed9 and Alex end
            // on 2 points and Zed7 on 1, while Zed1 to Zed5 take the first five rows with one S
            // each.
            for (int i = 1; i <= 5; i++) board.completed(zed.get(i), GuildRank.S);
            for (int i : new int[]{0, 6, 9}) { board.completed(zed.get(i), GuildRank.F); board.completed(zed.get(i), GuildRank.F); }
            // Zed0 ties Zed6 and Zed9 on points and completions but has a failure, and the
            // expected order puts it after both.
            board.failed(zed.get(0));
            board.completed(alex, GuildRank.E); // the points of two F contracts in one completion
            board.completed(zed.get(7), GuildRank.F);
            board.failed(zed.get(8)); // eleventh
            // Using a cell of the placed board opens the ranking screen.
            Input.useOn(alex, center.m_7494_().m_5484_(Direction.EAST, 1), Direction.SOUTH);
            assertInstanceOf(RankingBoardScreen.class, h.mc.f_91080_);
            List<String> s = h.frame().strings();
            // Only names are kept, and the arrow marks the viewer's own row. Alex, with one
            // completion against Zed0's two, comes right after Zed0. Zed8, with only a failure, is
            // eleventh and left out, and Steve is not among the ten rows.
            assertEquals(List.of("Zed1", "Zed2", "Zed3", "Zed4", "Zed5", "Zed6", "Zed9", "Zed0", "➤ Alex", "Zed7"),
                    s.stream().filter(t -> t.matches("(➤ )?(Zed\\d|Alex|Steve)")).toList());
            // Around Alex's row, the cell before the name is position 9 and the two cells after it
            // read 2 and 1.
            assertEquals(List.of("9", "➤ Alex", "2", "1"), s.subList(s.indexOf("➤ Alex") - 1, s.indexOf("➤ Alex") + 3));
        } finally {
            for (ServerPlayer p : zed) h.server.getPlayerList().logout(p);
        }
    }

    @Test
    void guildCardShowsTheStandingAndThePaperItsTooltipAndScreen() {
        // Standing before the card opens: 640 reputation, 75 DarkCoins and 3 completed. Abandoning
        // first_hunt once at rank F takes 10 and adds a failure, leaving 630 reputation and 1
        // failure.
        h.type("Alex", "/melvenix admin rep Alex 640");
        h.type("Alex", "/melvenix admin darkcoins set Alex 75");
        h.type("Alex", "/melvenix admin completed Alex 3");
        take(alex, "first_hunt");
        h.type("Alex", "/melvenix quest abandon");
        // The second take leaves an active contract with progress set to 4, and sync brings the
        // paper in line so its tooltip below shows 4 / 10.
        take(alex, "first_hunt");
        GuildPlayerData.progress(alex, 4);
        ContractPaperService.sync(alex);
        hold(alex, ModItems.GUILD_CARD.get());
        Input.use(alex);
        assertInstanceOf(GuildCardScreen.class, h.mc.f_91080_);
        // The success rate is 3 of 3 + 1 contracts, so 75%; the percent sign is doubled only
        // because formatted fills in the ranking position.
        assertTrue(shown().contains("""
                Rango del gremio
                F
                Reputación:\s
                630
                DarkCoins: 75
                Contrato activo
                Primera Cacería
                Progreso: 4/10  •  Rango F • No caduca
                Completados: 3  Fallidos: 1  Éxito: 75%%
                Ranking: #%d  Puntos: 0""".formatted(GuildLeaderboardData.get(h.server).position(alex.m_20148_()))), GuildStandingTest::shown);
        h.mc.f_91080_.m_7379_();
        h.type("Alex", "/melvenix admin rep Alex 40000");
        h.type("Alex", "/melvenix admin darkcoins set Alex 40000");
        // Using the card again draws it with the raised values, both 40000.
        Input.use(alex);
        assertTrue(shown().contains("40000\nDarkCoins: 40000"), GuildStandingTest::shown); // beyond a 16-bit data slot

        ItemStack paper = alex.m_150109_().f_35974_.stream().filter(st -> ContractPaperService.matches(alex, st, "melvenix:first_hunt")).findFirst().orElseThrow();
        GuiGraphics tip = new GuiGraphics(); // the tooltip drawn when the paper is hovered
        tip.m_280153_(h.mc.f_91062_, paper, 0, 0);
        assertEquals(List.of("Contrato del Gremio", "Primera Cacería", "Rango F", "Progreso:  4 / 10", "Clic derecho para leer el contrato", "Contrato en curso"), tip.strings());
        alex.m_150109_().f_35977_ = alex.m_150109_().f_35974_.indexOf(paper); // a hotbar slot
        Input.use(alex);
        assertInstanceOf(ContractPaperScreen.class, h.mc.f_91080_);
        // Reading the paper shows the title, rank, description and objective with the same 4/10
        // progress, and Cerrar closes the screen.
        assertTrue(shown().contains("Primera Cacería\nRango: F\nLimpia los caminos de zombis.\nObjetivo\nZombie  4/10"), GuildStandingTest::shown);
        assertTrue(Input.click("Cerrar"));
        assertNull(h.mc.f_91080_);
    }

    @Test
    void firstLoginGivesTheGuideOnceTheTabListShowsTheRankAndDeathKeepsTheGuildData() {
        // Bea is a new player with a fresh id, so her first login gives her the guide and the tab
        // list shows rank F.
        UUID id = UUID.randomUUID();
        ServerPlayer bea = h.server.getPlayerList().login("Bea", id, 0);
        h.tick(1);
        assertEquals("§6[F] §fBea", h.client().f_108617_.players.get(id).tabName.getString());
        // After a rank change and a new login, the tab name shows C and there is still exactly one
        // guide, so the guide is not given a second time.
        h.type("Alex", "/melvenix admin rank Bea C");
        h.server.getPlayerList().logout(bea);
        h.tick(1);
        bea = h.server.getPlayerList().login("Bea", id, 0);
        h.tick(1);
        assertEquals("§6[C] §fBea", h.client().f_108617_.players.get(id).tabName.getString());
        List<ItemStack> books = bea.m_150109_().f_35974_.stream().filter(st -> st.m_41720_() == Items.f_42615_).toList();
        assertEquals(1, books.size());
        var pages = books.get(0).m_41783_().m_128437_("pages", 8);
        // The guide holds 17 pages, and the first one mentions the guild.
        assertEquals(17, pages.size());
        assertTrue(pages.m_128778_(0).contains("Gremio"), pages::toString);

        h.type("Alex", "/melvenix admin rep Bea 2500");
        // Dying and respawning gives a new player object, and rank C and 2500 reputation carry
        // over to it.
        ServerPlayer reborn = Input.dieAndRespawn(bea);
        h.type(reborn, "/melvenix status");
        assertTrue(last(reborn).contains("Rango C • Reputación 2500"), last(reborn));
        h.server.getPlayerList().logout(reborn);
    }

    @Test
    void operatorCommandsRefuseOthersAndRotationRefreshReachesOpenBoardsAndEveryone() {
        // Steve is not an operator: both admin subcommands stop at the melvenix literal with a
        // parse error, the rotation key stays the same and no kit is given.
        int key = GuildRotationData.get(h.server).key();
        for (String c : List.of("kit", "rotation refresh")) {
            h.type("Steve", "/melvenix admin " + c);
            assertTrue(last(steve).endsWith("melvenix <--[HERE]"), last(steve));
        }
        assertEquals(key, GuildRotationData.get(h.server).key());
        assertFalse(has(steve, ModItems.GUILD_CARD.get()));

        h.type("Alex", "/melvenix admin kit");
        for (Item item : List.of(ModItems.GUILD_CARD.get(), ModBlocks.QUEST_BOARD_ITEM.get(), ModBlocks.RANKING_BOARD_ITEM.get())) assertTrue(has(alex, item), item::toString);
        h.type("Alex", "/melvenix admin summon_armorer");
        List<ArmorerEntity> armorers = alex.m_9236_().m_6443_(ArmorerEntity.class, alex.m_20191_().m_82400_(3), e -> true);
        assertTrue(armorers.size() == 1 && armorers.get(0).m_20147_());

        // Six blocks west of where the ranking test puts its board, keeping clear of that board's
        // cells in the shared world.
        BlockPos ground = alex.m_20183_().m_7495_().m_5484_(Direction.SOUTH, 3).m_5484_(Direction.WEST, 6);
        hold(alex, ModBlocks.QUEST_BOARD_ITEM.get());
        Input.useOn(alex, ground, Direction.UP);
        Input.useOn(alex, ground.m_7494_(), Direction.NORTH);
        QuestBoardMenu board = (QuestBoardMenu) alex.f_36096_.clientMenu;
        // The client side of the open board carries the rotation key as its synced seed.
        assertEquals(key, board.syncedSeed());
        h.type("Alex", "/melvenix admin rotation info");
        assertTrue(last(alex).contains("Rotación " + key + ": 0 contratos reclamados."), last(alex));
        // A refresh changes the key, the board that is already open receives the new seed, and
        // every online player gets the announcement.
        h.type("Alex", "/melvenix admin rotation refresh");
        assertNotEquals(key, board.syncedSeed());
        for (ServerPlayer p : List.of(alex, steve)) assertEquals("§6[Melvenix] §fNuevos contratos disponibles en el tablón del gremio.", last(p));
    }

    @Test
    void darkCoinsStayInTheirRangesAndRankAndExamRefuseWhatIsNotARank() {
        // The amount for give must be at least 1 and the amount for set at most 999999; values out
        // of range fail while the command is parsed.
        h.type("Alex", "/melvenix admin darkcoins give Steve 0");
        assertTrue(last(alex).startsWith("Integer must not be less than 1"), last(alex));
        h.type("Alex", "/melvenix admin darkcoins set Steve 1000000");
        assertTrue(last(alex).startsWith("Integer must not be more than 999999"), last(alex));
        // Removing 100 from 40 leaves 0 rather than a negative balance, reported as a set to 0.
        h.type("Alex", "/melvenix admin darkcoins give Steve 40");
        h.type("Alex", "/melvenix admin darkcoins remove Steve 100");
        assertEquals(text("command.melvenix.darkcoins_set", "Steve", 0), last(alex));
        h.type("Alex", "/melvenix admin darkcoins get Steve");
        assertEquals("§6[Melvenix] §fSteve tiene 0 DarkCoins.", last(alex));
        // Z is not a rank and exam refuses a lowercase f, each with its own message.
        h.type("Alex", "/melvenix admin rank Steve Z");
        assertEquals(text("command.melvenix.rank_invalid"), last(alex));
        h.type("Alex", "/melvenix admin exam Steve f");
        assertEquals(text("command.melvenix.exam_invalid"), last(alex));
    }

    @Test
    void configReloadReReadsTheFileAndRebuildsTheContracts() throws Exception {
        Path file = GuildConfig.path();
        try {
            // Raises the E promotion reputation to 2000 and overrides first_hunt's reputation
            // reward to 77.
            Files.writeString(file, "{\"progression\":{\"E\":{\"reputation\":2000}},\"rewards\":{\"contract_overrides\":{\"melvenix:first_hunt\":{\"reputation\":77}}}}");
            h.type("Alex", "/melvenix admin config reload");
            assertEquals(text("command.melvenix.config_reload"), last(alex));
            assertEquals(77, QuestRegistry.get("first_hunt").reputation());
            // Steve, reset to F, sees the new 2000 requirement in the refusal.
            h.type("Steve", "/melvenix promote");
            assertTrue(last(steve).contains("Necesitas 2000 de reputación"), last(steve));
        } finally {
            // Writes back the class's rotation file and reloads even when an assertion fails, so
            // first_hunt pays 25 again afterwards.
            Files.writeString(file, STILL_ROTATION);
            h.type("Alex", "/melvenix admin config reload");
        }
        assertEquals(25, QuestRegistry.get("first_hunt").reputation());
    }
}
