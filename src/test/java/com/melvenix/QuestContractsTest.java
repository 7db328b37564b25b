/*
 * Plays the quest board, the receptionist desk, and contract progress and rewards through one
 * shared host world, with Alex and Steve held as static players. Placement, clicks and attacks go
 * through Input, and results are read from chat lines with colour codes removed, from player data,
 * from paper items and from the strings drawn on screen. The config file fixes the board rotation
 * for the class and is removed after it. Before each test both players are reset, placed at the
 * same spot and the world is ticked once. Helpers take contracts directly, find the active paper
 * and kill zombies, so tests skip the board where it is not under test.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.block.QuestBoardBlock;
import com.melvenix.client.QuestBoardScreen;
import com.melvenix.entity.ReceptionistEntity;
import com.melvenix.guild.DarkPointConfig;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.guild.GuildRotationData;
import com.melvenix.menu.QuestBoardMenu;
import com.melvenix.network.GuildNetwork;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.quest.QuestType;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Quest board, receptionist desk, contract progress and rewards, played through the host, its input and the screens. */
class QuestContractsTest {
    @TempDir static Path dir;
    static Host h;
    static ServerPlayer alex, steve;

    @BeforeAll static void start() throws Exception {
        h = Host.start(dir.resolve("game"), "Alex", "Steve");
        Files.createDirectories(GuildConfig.path().getParent());
        Files.writeString(GuildConfig.path(), "{\"rotation\":{\"minutes\":1000000000}}"); // the board's rotation (real time) holds still
        GuildConfig.load();
    }
    @AfterAll static void stop() throws Exception {
        Files.delete(GuildConfig.path());
        GuildConfig.load(); // back to the defaults for the classes after this one
        h.stop();
    }

    @BeforeEach void fresh() {
        alex = h.local(); steve = h.player("Steve");
        // Each player's data is reset, and both stand at (0.5, 64, 0.5), the spot that every fixed
        // position below is laid out from.
        for (ServerPlayer p : List.of(alex, steve)) { GuildPlayerData.reset(p); p.m_150109_().m_6211_(); p.m_6915_(); p.m_6034_(0.5, 64, 0.5); }
        h.tick(1);
    }

    /** A translated text (a plain one as it is) without colour codes. */
    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString().replaceAll("§.", ""); }
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1).replaceAll("§.", ""); }
    /**
     * Passes when the last message ends with the translated text; a plain sentence works as well,
     * because text returns it unchanged.
     */
    static void said(ServerPlayer p, String key, Object... args) { assertTrue(last(p).endsWith(text(key, args)), last(p)); }
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id)); }
    /**
     * Sums the stack sizes of every matching vanilla item, so split stacks are counted together.
     */
    static int count(ServerPlayer p, String id) { return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item(id))).mapToInt(ItemStack::m_41613_).sum(); }
    static boolean shows(String start) { return h.frame().strings().stream().anyMatch(s -> s.startsWith(start)); }
    /**
     * Drops the nine characters of melvenix: from the id, so melvenix:first_hunt looks up
     * quest.melvenix.first_hunt.title.
     */
    static String title(QuestDefinition q) { return text("quest.melvenix." + q.id().substring(9) + ".title"); }
    static void click(String guiKey) { assertTrue(Input.click(text("gui.melvenix." + guiKey)), guiKey); }

    @Test
    void aPlacedBoardShowsTheRotationAndHandsEachOfferToOnePlayer() {
        Level level = alex.m_9236_();
        BlockState dirt = Blocks.f_50493_.m_49966_();
        // A dirt wall three wide and two high at z 4 backs the board, which goes into the row at z
        // 3.
        for (int dx = -1; dx <= 1; dx++) for (int dy = 0; dy < 2; dy++) level.m_7731_(new BlockPos(dx, 64 + dy, 4), dirt, 3);
        BlockPos wall = new BlockPos(0, 64, 4), blocker = new BlockPos(1, 65, 3);
        alex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.QUEST_BOARD_ITEM.get(), 2));
        // The blocker fills one of the six cells at z 3, so the first placement is refused and the
        // clicked cell stays empty.
        level.m_7731_(blocker, dirt, 3);
        Input.useOn(alex, wall, Direction.NORTH);
        assertTrue(level.m_8055_(new BlockPos(0, 64, 3)).m_60795_(), "a taken cell refuses the board");
        level.m_7731_(blocker, Blocks.f_50016_.m_49966_(), 3);
        // With the blocker gone, the same click fills all six cells, each facing NORTH with its
        // own part name.
        Input.useOn(alex, wall, Direction.NORTH);
        Set<Object> cells = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) for (int dy = 0; dy < 2; dy++) {
            BlockState s = level.m_8055_(new BlockPos(dx, 64 + dy, 3));
            cells.add(s.m_61143_(QuestBoardBlock.FACING) + " " + s.m_61143_(QuestBoardBlock.PART));
        }
        assertEquals(Set.of("NORTH BL", "NORTH BC", "NORTH BR", "NORTH TL", "NORTH TC", "NORTH TR"), cells);

        // Steve and Alex open the board from different cells, so any part of it opens the board.
        Input.useOn(steve, new BlockPos(1, 64, 3), Direction.NORTH);
        Input.useOn(alex, new BlockPos(-1, 65, 3), Direction.NORTH);
        assertInstanceOf(QuestBoardScreen.class, h.mc.f_91080_);
        QuestBoardMenu menu = (QuestBoardMenu) alex.f_36096_;
        // raw is the rotation's offer list, 5 to 10 entries with no promotion or demon contracts,
        // while the menu's own list ends with melvenix:demon_01_whispers.
        List<QuestDefinition> raw = menu.buildRawQuestList(), offers = menu.quests();
        assertTrue(raw.size() >= 5 && raw.size() <= 10, raw::toString);
        assertTrue(raw.stream().noneMatch(q -> q.id().contains(":promotion_") || q.id().startsWith("melvenix:demon_")));
        assertEquals("melvenix:demon_01_whispers", offers.get(offers.size() - 1).id());
        h.tick(1);
        assertTrue(shows("Disponibles: " + offers.size() + " "), h.frame().strings()::toString);
        // Titles are matched on at most their first 13 characters, fewer when the title is
        // shorter.
        for (QuestDefinition q : raw) assertTrue(shows(title(q).substring(0, Math.min(13, title(q).length()))), title(q));

        // A non-boss offer is chosen, and both players are put at its rank so that either could
        // take it.
        QuestDefinition q = raw.stream().filter(o -> o.type() != QuestType.BOSS).findFirst().orElseThrow();
        h.type(alex, "/melvenix admin rank Alex " + q.rank());
        h.type(alex, "/melvenix admin rank Steve " + q.rank());
        h.tick(1);
        assertTrue(Input.click(title(q)));
        click("accept");
        said(alex, "Contrato aceptado: " + title(q));
        assertTrue(ContractPaperService.has(alex, q.id()));
        h.tick(1);
        // Accepting lowers the available count by one, and a second accept is refused while a
        // contract is active.
        assertTrue(shows("Disponibles: " + (offers.size() - 1) + " "));
        assertTrue(Input.click(title(menu.quests().get(0))));
        click("accept");
        said(alex, "Ya tienes un contrato activo.");
        // Steve's menu no longer lists the claimed offer, and picking it by its old index is
        // refused as already claimed.
        QuestBoardMenu steveMenu = (QuestBoardMenu) steve.f_36096_;
        assertFalse(steveMenu.quests().contains(q));
        steveMenu.m_6366_(steve, raw.indexOf(q)); // Steve's client sends the slot he saw before the claim
        said(steve, "Este contrato ya fue reclamado.");

        int key = GuildRotationData.get(h.server).key();
        // Outside creative the refresh button is absent, and a direct request is answered with a
        // refusal.
        assertFalse(Input.click("↻"), "no refresh button outside creative");
        GuildNetwork.send(menu.f_38840_, 199);
        said(alex, "La recarga manual requiere modo creativo.");
        // In creative the board is reopened so the refresh button appears; refreshing changes the
        // rotation key and mask reads 0, and the finally block restores survival.
        alex.m_143403_(GameType.CREATIVE);
        try {
            h.tick(1);
            Input.useOn(alex, new BlockPos(0, 64, 3), Direction.NORTH);
            assertTrue(Input.click("↻"));
            said(alex, "message.melvenix.creative_refresh_quests");
            assertNotEquals(key, GuildRotationData.get(h.server).key());
            assertEquals(0, GuildRotationData.get(h.server).mask());
        } finally { alex.m_143403_(GameType.SURVIVAL); }
    }

    /**
     * Matches exact coordinates, which works because receptionists are placed on block centres
     * such as 2.5, 0.5; a missing receptionist fails the test.
     */
    static ReceptionistEntity receptionistAt(double x, double z) {
        return (ReceptionistEntity) alex.m_284548_().m_8583_().stream()
                .filter(e -> e instanceof ReceptionistEntity && e.m_20185_() == x && e.m_20189_() == z).findFirst().orElseThrow();
    }

    @Test
    void theReceptionistStandsStillTakesNoHarmAndRunsTheDesk() {
        // The command places the receptionist two blocks east of Alex's spot, at (2.5, 0.5).
        h.type(alex, "/melvenix admin summon_receptionist");
        ReceptionistEntity r = receptionistAt(2.5, 0.5);
        alex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPAWN_RECEPTIONIST.get(), 2));
        // Using the spawn item on top of the block at (5, 63, 5) places a receptionist at (5.5,
        // 64, 5.5) and uses up one of the two items.
        Input.useOn(alex, new BlockPos(5, 63, 5), Direction.UP);
        assertEquals(64, receptionistAt(5.5, 5.5).m_20186_());
        assertEquals(1, alex.m_21205_().m_41613_());
        // A push of 1 along x is cancelled: after 20 more ticks the velocity is zero and x is
        // where it was one tick after the push.
        r.m_20256_(new Vec3(1, 0, 0));
        h.tick(1);
        double x = r.m_20185_();
        h.tick(20);
        assertEquals(List.of(Vec3.f_82478_, x), List.of(r.m_20184_(), r.m_20185_()), "a push is stopped on its tick");
        assertFalse(Input.attack(alex, r));
        assertEquals(r.m_21233_(), r.m_21223_());

        // The first interaction reports rank F with 0 and 0, then opens the desk page.
        Input.interact(alex, r);
        said(alex, "message.melvenix.receptionist_status", "F", 0, 0);
        h.tick(1);
        assertInstanceOf(QuestBoardScreen.class, h.mc.f_91080_);
        assertTrue(shows(text("gui.melvenix.record")), "the desk page");
        // A card is given only once; the second click answers already_card and exactly one card
        // remains.
        click("get_card");
        said(alex, "message.melvenix.registered");
        assertEquals(1, alex.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.GUILD_CARD.get())).count());
        click("get_card");
        said(alex, "message.melvenix.already_card");

        // The exam for E needs 1500 reputation and 25 contracts, and once both are set, starting
        // it gives the promotion_e paper.
        click("take_exam");
        said(alex, "message.melvenix.exam_requirement", "E", 1500, 25);
        h.type(alex, "/melvenix admin rep Alex 1500");
        h.type(alex, "/melvenix admin completed Alex 25");
        click("take_exam");
        QuestDefinition e = QuestRegistry.get("promotion_e");
        said(alex, "message.melvenix.exam_started", title(e));
        assertTrue(ContractPaperService.has(alex, e.id()));

        // Turn-in first checks progress (0 of the exam amount), then that the paper is held. With
        // the stack changed by m_41764_(0) it asks for the paper, and putting the kept copy back
        // lets it through.
        click("turn_in");
        said(alex, "message.melvenix.not_complete", 0, e.amount());
        GuildPlayerData.progress(alex, e.amount());
        ItemStack paper = paper(alex), kept = paper.m_41777_();
        paper.m_41764_(0);
        click("turn_in");
        said(alex, "message.melvenix.paper_needed");
        alex.m_36356_(kept);
        click("turn_in");
        assertFalse(ContractPaperService.has(alex, e.id()));
        // Reopening the desk after the exam shows the passed page, where formalize promotes Alex
        // to E.
        Input.interact(alex, r);
        h.tick(1);
        assertTrue(shows(text("gui.melvenix.exam_passed")));
        click("formalize");
        said(alex, "message.melvenix.promotion", "E");

        // Abandon without a contract only reports that. At rank E, abandoning first_hunt costs 20
        // reputation, twice the 10 taken at F, and counts one failure.
        click("abandon");
        said(alex, "message.melvenix.no_active_abandon");
        take(alex, "first_hunt");
        int rep = GuildPlayerData.reputation(alex);
        click("abandon");
        said(alex, "message.melvenix.abandoned", 20);
        assertEquals(rep - 20, GuildPlayerData.reputation(alex));
        assertFalse(ContractPaperService.has(alex, "melvenix:first_hunt"));
        assertEquals(1, GuildPlayerData.failedCount(alex));
    }

    static void take(ServerPlayer p, String id) {
        GuildPlayerData.accept(p, QuestRegistry.get(id).id());
        ContractPaperService.give(p, QuestRegistry.get(id));
    }

    static ItemStack paper(ServerPlayer p) {
        // Finds the paper matching the player's active contract and fails the test when there is
        // none.
        return p.m_150109_().f_35974_.stream().filter(s -> ContractPaperService.matches(p, s, GuildPlayerData.activeQuest(p))).findFirst().orElseThrow();
    }
    static int paperProgress(ServerPlayer p) { return paper(p).m_41783_().m_128451_("Progress"); }

    /**
     * Spawns a zombie one block east of the killer at y 64 with m_21153_(1) applied, then requires
     * the attack to land and the zombie to be dead.
     */
    static void killZombie(ServerPlayer killer) {
        Zombie z = EntityType.f_20501_.m_20615_(killer.m_9236_());
        z.m_6034_(killer.m_20185_() + 1, 64, killer.m_20189_());
        killer.m_9236_().m_7967_(z);
        z.m_21153_(1);
        assertTrue(Input.attack(killer, z));
        assertFalse(z.m_6084_());
    }

    @Test
    void killsCountForTheTeamNearbyInventoryIsCountedAndCraftsAreTallied() {
        // Each line splits at the colon for the player name and after the first space for the
        // command, so "Alex: /gremio crear Lobos" runs /gremio crear Lobos as Alex. Alex and Steve
        // end up in both guild Lobos and team Alfa.
        for (String line : List.of("Alex: /gremio crear Lobos", "Alex: /gremio invitar Steve", "Steve: /gremio aceptar", "Alex: /equipo crear Alfa", "Alex: /equipo invitar Steve", "Steve: /equipo aceptar"))
            h.type(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(' ') + 1));
        take(alex, "first_hunt");
        take(steve, "first_hunt");
        // Alex's kill also counts for Steve while he is close: both reach 1 of 10, and Steve's
        // paper shows 1.
        killZombie(alex);
        String hunt = title(QuestRegistry.get("first_hunt"));
        said(alex, "message.melvenix.progress", hunt, 1, 10);
        said(steve, "message.melvenix.progress", hunt, 1, 10);
        assertEquals(1, paperProgress(steve));
        // Moved 65 blocks away on x, Steve is beyond 64 blocks, so Alex's next kill counts only
        // for Alex.
        steve.m_6034_(alex.m_20185_() + 65, 64, alex.m_20189_());
        killZombie(alex);
        assertEquals(2, GuildPlayerData.progress(alex));
        assertEquals(1, GuildPlayerData.progress(steve), "a member beyond 64 blocks gets nothing");
        // From 9, one more kill reaches 10 of 10: the ready message is sent and the paper shows
        // 10.
        GuildPlayerData.progress(alex, 9);
        killZombie(alex);
        said(alex, "message.melvenix.quest_ready");
        assertEquals(10, paperProgress(alex));

        take(alex, "iron_supplies");
        // Ingots in the inventory are counted over ticks, so 5 ingots show as 5 on the
        // iron_supplies paper after 20 ticks.
        alex.m_36356_(new ItemStack(item("iron_ingot"), 5));
        h.tick(20);
        assertEquals(5, paperProgress(alex));

        take(alex, "craft_f_shields");
        // Crafting an item the contract does not ask for leaves progress at 0, while crafting 2
        // shields adds 2 and makes the contract ready.
        Input.craft(alex, new ItemStack(item("iron_ingot")));
        assertEquals(0, GuildPlayerData.progress(alex), "another item does not count");
        Input.craft(alex, new ItemStack(item("shield"), 2));
        said(alex, "message.melvenix.craft_ready");
        assertEquals(2, paperProgress(alex));
    }

    @Test
    void turnInsPayTheRewardsTimesTheConfigMultiplierAndABoostOnce() throws Exception {
        GuildLeaderboardData board = GuildLeaderboardData.get(h.server);
        int score = board.score(alex.m_20148_());
        // Turn-in by command is refused without a delivery contract, and with only 10 of the 16
        // ingots it names what is missing.
        h.type(alex, "/melvenix quest turnin");
        said(alex, "command.melvenix.no_delivery");
        QuestDefinition supplies = QuestRegistry.get("iron_supplies");
        take(alex, supplies.id());
        alex.m_36356_(new ItemStack(item("iron_ingot"), 10));
        h.type(alex, "/melvenix quest turnin");
        said(alex, "command.melvenix.missing_items", 16, "minecraft:iron_ingot");
        h.type(alex, "/melvenix admin summon_receptionist");
        Input.interact(alex, receptionistAt(2.5, 0.5));
        // At the desk, progress 16 alone is not enough: with 10 ingots held it asks for them and
        // takes none, so 10 remain, and 6 more make 16.
        GuildPlayerData.progress(alex, 16);
        click("turn_in");
        said(alex, "message.melvenix.bring_items", 16, "minecraft:iron_ingot");
        assertEquals(10, count(alex, "iron_ingot"));
        alex.m_36356_(new ItemStack(item("iron_ingot"), 6));

        Path common = dir.resolve("melvenix-common.toml");
        // A multiplier of 2.0 is loaded from a separate config file, and the boost flag is set so
        // this turn-in gets the one-time factor of 1.25.
        Files.writeString(common, "[dark_points]\nreward_multiplier = 2.0\n");
        DarkPointConfig.SPEC.load(common);
        try {
            alex.getPersistentData().m_128379_("MelvenixContractBoost", true);
            h.type(alex, "/melvenix quest turnin");
            // 40 rep, 175 XP, 10 DC x2 and 2 emeralds, each x1.25 once
            assertEquals(text("message.melvenix.completed_contract", title(supplies), 50, 219, 25), alex.messages.get(alex.messages.size() - 2).replaceAll("§.", ""));
            // Worked: 40 × 1.25 = 50 reputation, 175 × 1.25 = 218.75 shown as 219, 10 × 2 × 1.25 =
            // 25 DarkCoins, and 2 × 1.25 = 2.5 giving 3 emeralds. All 16 ingots are taken, the
            // boost flag is cleared and the score rises by 1.
            assertEquals(List.of(50, 219, 25, 3, 0), List.of(GuildPlayerData.reputation(alex), alex.f_36079_, GuildPlayerData.darkCoins(alex), count(alex, "emerald"), count(alex, "iron_ingot")));
            assertFalse(alex.getPersistentData().m_128471_("MelvenixContractBoost"));
            assertEquals("✓ " + supplies.title(), GuildPlayerData.history(alex, 0).replaceAll("§.", ""));
            assertEquals(score + 1, board.score(alex.m_20148_()));

            // With the boost used up, an E kill contract pays its plain reputation and 30
            // DarkCoins, brings completions to 2 and scores 2 on the board.
            GuildPlayerData.setRank(alex, GuildRank.E);
            QuestDefinition kill = QuestRegistry.all().stream().filter(q -> q.rank() == GuildRank.E && q.type() == QuestType.KILL).findFirst().orElseThrow();
            take(alex, kill.id());
            GuildPlayerData.progress(alex, kill.amount());
            click("turn_in");
            assertEquals(List.of(50 + kill.reputation(), 25 + 30, 2), List.of(GuildPlayerData.reputation(alex), GuildPlayerData.darkCoins(alex), GuildPlayerData.completedCount(alex)));
            assertEquals(score + 1 + 2, board.score(alex.m_20148_()), "an E contract scores 2");
        } finally {
            // Restores the multiplier to 1.0 even if an assertion fails, so later tests are
            // unaffected.
            Files.writeString(common, "[dark_points]\nreward_multiplier = 1.0\n");
            DarkPointConfig.SPEC.load(common);
        }
    }
}
