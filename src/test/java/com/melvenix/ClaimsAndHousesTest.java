package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.guild.ArmorerCatalog;
import com.melvenix.guild.ArmorerOffer;
import com.melvenix.guild.ArmorerRarity;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.registry.ModBlocks;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Issue 9: protection claims (Alex in Lobos, Steve in Osos; only Alex is an operator) and guild houses. */
class ClaimsAndHousesTest {
    @TempDir static Path dir;
    /**
     * One host serves every test here. Each test works in its own area (x 1000, 2000, 3000;
     * villages at z 400 and elsewhere) so claims and houses do not interfere.
     */
    static Host h;
    static final String OTHER = "[Melvenix] Zona protegida por otro gremio. Se cancela la colocacion; conserva tu bloque.";
    static final String REFUSED = "[Melvenix] Solo el comprador puede colocarlo; comprueba el limite y la distancia a otras protecciones. Se cancela la colocacion.";

    @BeforeAll static void start() {
        h = Host.start(dir.resolve("game"), "Alex", "Steve");
        h.type("Alex", "/gremio crear Lobos");
        h.type("Steve", "/gremio crear Osos");
    }
    @AfterAll static void stop() { h.stop(); }

    static ServerLevel level() { return h.server.m_129783_(); }
    static boolean is(BlockPos p, net.minecraft.world.level.block.Block b) { return level().m_8055_(p).m_60713_(b); }
    static boolean air(BlockPos p) { return level().m_8055_(p).m_60795_(); }
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }
    /**
     * Replaces the selected slot and returns the same instance, so assertSame can later prove that
     * a refused block was kept.
     */
    static ItemStack hold(ServerPlayer p, ItemStack s) { p.m_150109_().f_35974_.set(p.m_150109_().f_35977_, s); return s; }
    static ItemStack pumpkins(int n) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "pumpkin")), n); }
    static void mode(ServerPlayer p, GameType m) { p.m_143403_(m); }
    /** Places the held item on top of the ground at (x, z): the block lands at y 64. */
    static BlockPos put(ServerPlayer p, int x, int z) { Input.useOn(p, new BlockPos(x, 63, z), Direction.UP); return new BlockPos(x, 64, z); }

    /** A block bound to p the way the code binds one: placed unbound in creative (which binds the held stack), then taken off again. */
    static ItemStack bound(ServerPlayer p, int x) {
        mode(p, GameType.CREATIVE);
        ItemStack s = hold(p, new ItemStack(ModBlocks.GUILD_PROTECTION_ITEM.get()));
        // Done at z 5000, away from every claim. The break leaves the creative player nothing, but
        // the held stack stays bound.
        Input.breakBlock(p, put(p, x, 5000));
        mode(p, GameType.SURVIVAL);
        assertEquals(p.m_20148_().toString(), s.m_41783_().m_128461_("MelvenixOwnerPlayer"));
        return s;
    }

    static List<String> labels() {
        List<String> out = new ArrayList<>();
        // Each label is keyed by its block position, so a label is found by where it stands.
        for (var e : level().m_8583_()) if (e instanceof Display.TextDisplay d) out.add(d.m_20183_() + " " + d.getText().getString());
        return out;
    }

    @Test
    void aPlacedBlockClaimsWithALabelThatFollowsRenamesAndOnlyTheBuyerGetsItBackBound() {
        ServerPlayer steve = h.player("Steve"), alex = h.local();
        bound(steve, 1000);
        BlockPos c = put(steve, 1000, 0);
        assertTrue(is(c, ModBlocks.GUILD_PROTECTION.get()));
        assertTrue(steve.m_21205_().m_41619_(), "a survival placement uses the block up");
        // The label appears and updates only after ticks pass.
        h.tick(40);
        // The label floats one block above the protection block at y 64.
        assertTrue(labels().contains("[1000, 65, 0] Osos"));
        // 1030 and 1029 are 30 blocks or fewer from the block at 1000, inside the claim.
        assertTrue(Input.breakBlock(steve, new BlockPos(1030, 63, 0)), "the owner's guild builds in its claim");
        // Alex is in another guild but is an operator.
        assertTrue(Input.breakBlock(alex, new BlockPos(1029, 63, 0)), "operators too");
        h.type("Steve", "/gremio renombrar Osas");
        h.tick(40);
        assertTrue(labels().contains("[1000, 65, 0] Osas"));

        // The protection block itself is the exception: only its buyer may take it, operators
        // included.
        assertFalse(Input.breakBlock(alex, c));
        assertEquals("[Melvenix] Solo el comprador puede retirar este protector.", last(alex));
        assertTrue(is(c, ModBlocks.GUILD_PROTECTION.get()));
        assertEquals(PushReaction.BLOCK, ModBlocks.GUILD_PROTECTION.get().getPistonPushReaction(level().m_8055_(c)));

        Input.breakBlock(steve, c);
        assertTrue(air(c));
        ItemStack back = steve.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModBlocks.GUILD_PROTECTION_ITEM.get())).findFirst().orElseThrow();
        assertEquals(steve.m_20148_().toString(), back.m_41783_().m_128461_("MelvenixOwnerPlayer"));
        h.tick(40);
        assertTrue(labels().stream().noneMatch(l -> l.startsWith("[1000, 65, 0]")));

        // With a full inventory the returned block is dropped; in creative none comes back.
        hold(steve, back);
        put(steve, 1000, 0);
        // All 36 main slots hold a pumpkin, leaving no room for the returned block.
        for (int i = 0; i < 36; i++) steve.m_150109_().f_35974_.set(i, pumpkins(1));
        Input.breakBlock(steve, c);
        assertTrue(level().m_8583_().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(ModBlocks.GUILD_PROTECTION_ITEM.get())));
        steve.m_150109_().m_6211_();
        // The dropped block stays on the ground, so a new bound one is made.
        hold(steve, bound(steve, 1000));
        put(steve, 1000, 0);
        mode(steve, GameType.CREATIVE);
        Input.breakBlock(steve, c);
        mode(steve, GameType.SURVIVAL);
        assertTrue(air(c));
        assertTrue(steve.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));
        // Restores the name the other tests expect.
        h.type("Steve", "/gremio renombrar Osos");
    }

    @Test
    void refusedPlacementsAreUndoneWithTheirMessageAndTheBlockIsKept() {
        ServerPlayer steve = h.player("Steve"), alex = h.local();
        hold(alex, bound(alex, 2000));
        put(alex, 2000, 0);
        ItemStack unbound = hold(steve, new ItemStack(ModBlocks.GUILD_PROTECTION_ITEM.get()));
        // An unbound block cannot be placed by Steve; it stays the same stack in his hand.
        assertFalse(is(put(steve, 2200, 0), ModBlocks.GUILD_PROTECTION.get()));
        assertEquals(REFUSED, last(steve));
        assertSame(unbound, steve.m_21205_());

        ItemStack mine = hold(steve, bound(steve, 2000));
        assertFalse(is(put(steve, 2060, 0), ModBlocks.GUILD_PROTECTION.get()), "60 blocks from another guild's claim");
        assertEquals(OTHER, last(steve));
        assertSame(mine, steve.m_21205_());

        // 61 blocks from Alex's block is accepted, so the gap rule falls between 60 and 61.
        put(steve, 2061, 0);
        hold(steve, bound(steve, 2000));
        put(steve, 2200, 0);
        hold(steve, bound(steve, 2000));
        // With two claims placed, Steve's third is refused with the limit message.
        assertFalse(is(put(steve, 2400, 0), ModBlocks.GUILD_PROTECTION.get()), "a third claim");
        assertEquals(REFUSED, last(steve));
        Input.breakBlock(steve, new BlockPos(2061, 64, 0));
        Input.breakBlock(steve, new BlockPos(2200, 64, 0));
        steve.m_150109_().m_6211_();
    }

    @Test
    void insideAClaimOnlyTheOwnersGuildBuildsAndUsesAndExplosionsSpareIt() {
        ServerPlayer steve = h.player("Steve"), alex = h.local();
        hold(alex, bound(alex, 3000));
        BlockPos c = put(alex, 3000, 0), edge = new BlockPos(3030, 63, 0), inside = edge.m_7494_();
        assertFalse(Input.breakBlock(steve, edge));
        assertTrue(is(edge, Blocks.f_50493_));
        assertTrue(Input.breakBlock(steve, new BlockPos(3031, 63, 1)), "31 blocks out is free");
        ItemStack pumpkins = hold(steve, pumpkins(8));
        BlockPos post = put(steve, 3031, 0);
        // Puts a pumpkin on the post's west face, at x 3030 inside the claim.
        Input.useOn(steve, post, Direction.WEST);
        assertTrue(air(inside), "placing inside is undone");
        // 8 - 1 for the post outside = 7; the refused one is given back.
        assertEquals(7, pumpkins.m_41613_());

        mode(steve, GameType.CREATIVE);
        // Using the ground inside is refused even in creative, yet placing from outside succeeds
        // below.
        assertTrue(air(put(steve, 3029, 0)), "using a block inside is refused even in creative");
        Input.useOn(steve, post, Direction.WEST);
        assertFalse(air(inside), "creative places inside");
        assertTrue(Input.breakBlock(steve, edge), "creative breaks inside");
        mode(steve, GameType.SURVIVAL);

        // Centred on the edge column. The claimed ground at 3029 and 3030 survives, while 3031
        // outside does not.
        level().m_254849_(null, 3030.5, 62.5, 0.5, 2.5F, Level.ExplosionInteraction.TNT);
        assertTrue(is(new BlockPos(3029, 62, 0), Blocks.f_50493_) && is(new BlockPos(3030, 62, 0), Blocks.f_50493_));
        assertTrue(air(new BlockPos(3031, 62, 0)));
        Input.breakBlock(alex, c);
        alex.m_150109_().m_6211_();
        steve.m_150109_().m_6211_();
    }

    /** The house floors (the plains placeholder's oak planks, at y 65) within r of (x, z). */
    static List<BlockPos> floors(int x, int z, int r) {
        List<BlockPos> out = new ArrayList<>();
        var planks = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "oak_planks"));
        // A square search of side 2r + 1, not a circle.
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) if (is(new BlockPos(x + dx, 65, z + dz), planks)) out.add(new BlockPos(x + dx, 65, z + dz));
        return out;
    }

    @Test
    void aMarkedVillageGetsOneRecordedHouseAndOperatorsGenerateOthers() {
        ServerPlayer steve = h.player("Steve"), alex = h.local();
        level().markVillage(new BlockPos(0, 64, 400));
        // The house is placed over ticks after the village is marked.
        h.tick(600);
        List<BlockPos> house = floors(0, 400, 110);
        assertEquals(49, house.size(), "the 7x7 plains placeholder");
        BlockPos corner = house.get(0);
        // get(0) is the corner with the lowest x and z, not the centre, hence the wider bounds
        // below.
        double d = Math.hypot(corner.getX(), corner.getZ() - 400);
        assertTrue(d >= 63 && d <= 105, "65-104 blocks out: " + d);
        assertTrue(house.stream().allMatch(p -> is(p.m_7495_(), Blocks.f_50493_)), "on a foundation");
        h.tick(600);
        assertEquals(49, floors(0, 400, 110).size(), "once per village");

        // Index 24 is the centre of the 7x7 list: 3 x 7 + 3.
        BlockPos floor = house.get(24);
        assertFalse(Input.breakBlock(steve, floor));
        // Even operators cannot break house blocks in survival.
        assertFalse(Input.breakBlock(alex, floor), "operators in survival are not exempt");
        level().m_254849_(null, floor.getX() + 0.5, 65.5, floor.getZ() + 0.5, 3F, Level.ExplosionInteraction.TNT);
        assertEquals(49, floors(0, 400, 110).size());
        mode(steve, GameType.CREATIVE);
        assertTrue(Input.breakBlock(steve, floor));
        mode(steve, GameType.SURVIVAL);

        h.type("Steve", "/melvenix structure generate");
        // The marker shows the command failed to parse for a non-operator.
        assertTrue(last(steve).contains("<--[HERE]"), "operators only");
        // Standing on the existing house: no site is found.
        alex.m_6021_(floor.getX() + 0.5, 65, floor.getZ() + 0.5);
        h.type("Alex", "/melvenix structure generate");
        assertEquals("Melvenix: no se encontro terreno adecuado o ya existe una sede.", last(alex));
        alex.m_6021_(0.5, 64, 0.5);
        h.type("Alex", "/melvenix structure generate");
        assertEquals("Melvenix: sede generada cerca de tu posicion.", last(alex));
        h.type("Alex", "/melvenix structure generate");
        // Two generated houses: 2 x 49 = 98 floor blocks.
        assertEquals(98, floors(0, 0, 110).size(), "two houses that do not overlap");

        h.stop();
        // After the restart on the same directory, the first house is still recorded and still
        // blocks generation.
        h = Host.start(dir.resolve("game"), "Alex", "Steve");
        h.local().m_6021_(floor.getX() + 0.5, 65, floor.getZ() + 0.5);
        h.type("Alex", "/melvenix structure generate");
        assertEquals("Melvenix: no se encontro terreno adecuado o ya existe una sede.", last(h.local()));
        h.local().m_6021_(0.5, 64, 0.5);

        // A 9x5 house turned a quarter turn toward the village stands on the footprint that was cleared, founded and recorded.
        CompoundTag t = new CompoundTag(), planks = new CompoundTag();
        ListTag size = new ListTag(), palette = new ListTag(), blocks = new ListTag();
        for (int v : new int[]{9, 1, 5}) size.add(new NumericTag(3, v));
        planks.m_128359_("Name", "minecraft:oak_planks");
        palette.add(planks);
        for (int x = 0; x < 9; x++) for (int z = 0; z < 5; z++) {
            CompoundTag b = new CompoundTag(); ListTag pos = new ListTag();
            for (int v : new int[]{x, 0, z}) pos.add(new NumericTag(3, v));
            b.m_128365_("pos", pos); b.m_128405_("state", 0); blocks.add(b);
        }
        t.m_128365_("size", size); t.m_128365_("palette", palette); t.m_128365_("blocks", blocks);
        // The replaced template is used for villages marked after this.
        level().m_215082_().m_230359_(new ResourceLocation("melvenix", "guild_house_plains")).m_74638_(t);
        level().markVillage(new BlockPos(300, 64, -300));
        h.tick(600);
        List<BlockPos> turned = floors(300, -300, 110);
        assertEquals(45, turned.size());
        // 5 distinct x values: the 9-long side now runs along z.
        assertEquals(5, turned.stream().mapToInt(BlockPos::getX).distinct().count(), "turned: 5 wide, 9 deep");
        assertTrue(turned.stream().allMatch(p -> is(p.m_7495_(), Blocks.f_50493_)), "all of it on the foundation");
        // Index 44 is the last floor block of the 45.
        assertFalse(Input.breakBlock(h.player("Steve"), turned.get(44)), "all of it protected");
    }

    /** Issue 5: every translation key the code builds from its registries resolves to a text. */
    @Test
    void everyKeyBuiltFromTheRegistriesHasAnEntryInTheLanguageFile() {
        List<String> keys = new ArrayList<>();
        for (QuestDefinition q : QuestRegistry.all()) keys.add("quest.melvenix." + q.id().replace("melvenix:", "") + ".title");
        for (ArmorerOffer o : ArmorerCatalog.ALL) {
            keys.add(o.nameKey());
            keys.add("screen.melvenix.armorer.effect." + o.effect());
            if (!o.effect().equals("none")) keys.addAll(List.of("tooltip.melvenix.effect_desc." + o.effect(), "tooltip.melvenix.effect_use." + o.effect()));
        }
        for (ArmorerRarity r : ArmorerRarity.values()) keys.add("tooltip.melvenix.rarity." + r.name().toLowerCase());
        // A key with no entry renders as itself, so the failure message lists every missing key.
        assertEquals(List.of(), keys.stream().filter(k -> Component.m_237115_(k).getString().equals(k)).toList());
    }
}
