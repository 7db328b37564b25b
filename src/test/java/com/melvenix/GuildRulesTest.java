/*
 * Checks server-side guild rules on one host shared by the whole class: the JSON config and its
 * clamps, reward multipliers, the rank ladder, the order of quest requirements, skill mapping,
 * rotation claims and guild name length. The config is read from the game folder. Tests that need
 * another file point the game folder elsewhere and reload, and the after-each hook points it back
 * and reloads. Setup writes a very long rotation period, and teardown deletes it, so real-time
 * rotation cannot change the offers during the run.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.compat.CompatManager;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.guild.GuildRotationData;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.quest.QuestService;
import com.melvenix.quest.QuestType;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Server-side rules of the guild, run on the started mod. */
class GuildRulesTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws IOException {
        host = Host.start(dir.resolve("game"), "Alex", "Steve");
        // A new game folder may not have the config folder yet, so it is created before writing.
        Files.createDirectories(GuildConfig.path().getParent());
        Files.writeString(GuildConfig.path(), "{\"rotation\":{\"minutes\":1000000000}}"); // the contract rotation (real time) holds still
        GuildConfig.load();
    }
    @AfterAll static void stop() throws IOException {
        // The file is deleted before reloading, so load falls back to the defaults.
        Files.delete(GuildConfig.path());
        GuildConfig.load(); // back to the defaults for the classes after this one
        host.stop();
    }

    /** Puts the config back to the game folder's defaults after a test edits it elsewhere. */
    @AfterEach void defaults() { FMLPaths.setGameDir(dir.resolve("game")); GuildConfig.load(); }

    /**
     * Each call uses its own game folder, so tests never read each other's config file. A null
     * json leaves the file absent, so load writes the defaults itself.
     */
    static void config(String name, String json) throws IOException {
        FMLPaths.setGameDir(dir.resolve(name));
        Files.createDirectories(GuildConfig.path().getParent());
        if (json != null) Files.writeString(GuildConfig.path(), json);
        GuildConfig.load();
    }

    /**
     * Resolves a translation key with its arguments into the text the player sees, so expected
     * messages follow the language file.
     */
    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString(); }

    @Test
    void progressionConfigIsWrittenFromDefaultsOnFirstLoad() throws IOException {
        // After load, the file exists with the defaults written out.
        config("fresh", null);
        assertTrue(Files.readString(GuildConfig.path()).contains("\"minimum_contracts\": 1"));
        assertEquals(1500, GuildRank.E.minimumReputation());
        assertEquals(5, GuildConfig.minOffers()); // written as 1, clamped to 5..10
    }

    @Test
    void handEditedValuesAreReadBackWithTheirClamps() throws IOException {
        // Only the E threshold and the minimum are set. The minimum of 20 is clamped to 10, and
        // the maximum also comes out as 10.
        config("edited", "{\"progression\":{\"E\":{\"reputation\":2000}},\"rotation\":{\"minimum_contracts\":20}}");
        assertEquals(2000, GuildRank.E.minimumReputation());
        assertEquals(10, GuildConfig.minOffers());
        assertEquals(10, GuildConfig.maxOffers());
    }

    @Test
    void anUnreadableFileFallsBackToDefaultsWithoutBeingOverwritten() throws IOException {
        // Invalid JSON leaves the defaults in force and the file's content untouched.
        config("broken", "{not json");
        assertEquals(1500, GuildRank.E.minimumReputation());
        assertEquals("{not json", Files.readString(GuildConfig.path()));
    }

    @Test
    void applyMultipliesRewardsAndTakesOverridesAndExamBlocks() throws IOException {
        config("rewards", "{\"rewards\":{\"global_multiplier\":2.0,\"type_multipliers\":{\"KILL\":1.5},"
                + "\"contract_overrides\":{\"melvenix:special\":{\"reputation\":7,\"item\":\"minecraft:diamond\"}}},"
                + "\"promotion_exams\":{\"E\":{\"target\":\"minecraft:husk\",\"amount\":9,\"reward\":{\"reputation\":111}}}}");
        // A global 2.0 times the KILL 1.5 gives 3.0, so the base reputation 100, experience 50 and
        // reward count 4 become 300, 150 and 12.
        QuestDefinition plain = GuildConfig.apply(kill("melvenix:plain"));
        assertEquals(List.of(300, 150, 12), List.of(plain.reputation(), plain.experience(), plain.rewardCount()));
        // The override replaces reputation and reward item outright, while experience still gets
        // the 3.0 multiplier.
        QuestDefinition special = GuildConfig.apply(kill("melvenix:special"));
        assertEquals(7, special.reputation());
        assertEquals("minecraft:diamond", special.rewardItem());
        assertEquals(150, special.experience());
        // The id melvenix:promotion_e picks up the E exam block, whose target, amount 9 and reward
        // reputation 111 replace the contract's own.
        QuestDefinition exam = GuildConfig.apply(kill("melvenix:promotion_e"));
        assertEquals(List.of("minecraft:husk", "9", "111"), List.of(exam.target(), "" + exam.amount(), "" + exam.reputation()));
    }

    static QuestDefinition kill(String id) {
        // Builds a rank F kill contract that the multiplier checks above rely on.
        return new QuestDefinition(id, "t", "d", GuildRank.F, QuestType.KILL, "minecraft:zombie", 10, 100, 50, "minecraft:bread", 4, Map.of());
    }

    @Test
    void theRankLadderClimbsToSAndTakesItsThresholdsFromTheConfig() {
        // S is the top rank, so its next rank is itself.
        assertEquals(GuildRank.E, GuildRank.F.next());
        assertEquals(GuildRank.S, GuildRank.S.next());
        assertEquals(GuildConfig.requiredRep(GuildRank.D), GuildRank.D.minimumReputation());
        assertEquals(4500, GuildRank.D.minimumReputation()); // the config default, not the enum's 900
    }

    @Test
    void requirementsAreCheckedInOrderStoryRankGapThenSkillsWhenASkillModIsLoaded() {
        // Steve's rank and completed chapters are set directly, without commands.
        ServerPlayer p = host.player("Steve");
        QuestDefinition story = QuestRegistry.get("demon_02_corruption");
        GuildPlayerData.setRank(p, GuildRank.F);
        // With chapter 1 not done, the story requirement is reported first, even at rank F.
        assertEquals(text("message.melvenix.story_previous_required"), QuestService.requirementError(p, story).getString());
        GuildPlayerData.setCompleted(p, "melvenix:demon_01_whispers", true);
        // With chapter 1 done, the rank check comes next and names the chapter's rank.
        assertEquals(text("message.melvenix.require_rank", story.rank()), QuestService.requirementError(p, story).getString());
        GuildPlayerData.setRank(p, GuildRank.S);
        // At rank S, a starting contract is refused as too far below the player's rank.
        assertTrue(QuestService.requirementError(p, QuestRegistry.get("first_hunt")).getString().contains("demasiado inferior"));

        GuildPlayerData.setRank(p, GuildRank.E);
        QuestDefinition skilled = QuestRegistry.get("cave_spiders");
        assertNull(QuestService.requirementError(p, skilled));
        // Skill checks apply only once detect() sees the skill mod loaded. The finally block
        // unloads it and detects again, so other tests see no skill mod.
        ModList.get().setLoaded("reskillable", true);
        CompatManager.detect();
        try {
            assertEquals(text("message.melvenix.need_skill", "ATTACK", 5, 1), QuestService.requirementError(p, skilled).getString());
        } finally {
            ModList.get().setLoaded("reskillable", false);
            CompatManager.detect();
        }
    }

    @Test
    void attackAndDefenseFoldIntoCombatOnlyForFightingContracts() {
        // Fighting contracts list one combined combat skill, while the others keep attack or
        // defense.
        assertEquals(Map.of("combat", 13), QuestRegistry.get("vindicator_contract").skills());
        assertEquals(Map.of("combat", 18), QuestRegistry.get("ravager_hunt").skills());
        assertEquals(Map.of("attack", 5), QuestRegistry.get("cave_spiders").skills());
        assertEquals(Map.of("defense", 4), QuestRegistry.get("craft_f_shields").skills());
    }

    @Test
    void aRotationSlotGoesToItsFirstClaimerUntilARefresh() {
        GuildRotationData rotation = GuildRotationData.get(host.server);
        int key = rotation.key();
        // The first claim on slot 3 wins, and a second claimer, slot 10 and slot -1 are all
        // refused.
        assertTrue(rotation.claim(3, "Alex"));
        assertFalse(rotation.claim(3, "Steve"));
        assertFalse(rotation.claim(10, "Steve"));
        assertFalse(rotation.claim(-1, "Steve"));
        assertEquals("Alex", rotation.claimedBy(3));
        // Saving to a tag and loading it back keeps the claim mask, where slot 3 is bit value 8.
        assertEquals(1 << 3, GuildRotationData.load(rotation.m_7176_(new net.minecraft.nbt.CompoundTag())).mask());
        rotation.refresh();
        // A refresh moves the key by 997 modulo 30000, so a key of 29500 becomes 497, and it
        // clears every claim.
        assertEquals(Math.floorMod(key + 997, 30000), rotation.key());
        assertEquals(0, rotation.mask());
        assertTrue(rotation.claim(3, "Steve"));
    }

    @Test
    void gremioCrearRefusesAShortNameAndFoundsAGoodOne() {
        ServerPlayer alex = host.local();
        // Two letters is below the allowed length of 3 to 24.
        host.type(alex, "/gremio crear ab");
        assertEquals("[Melvenix] El nombre debe tener entre 3 y 24 caracteres.", alex.messages.get(alex.messages.size() - 1));
        host.type(alex, "/gremio crear Lobos");
        assertEquals("[Melvenix] Gremio creado: Lobos", alex.messages.get(alex.messages.size() - 1));
    }
}
