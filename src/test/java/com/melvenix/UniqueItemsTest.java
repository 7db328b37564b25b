/*
 * Drives the mod's unique items through a running two-player host: each test builds items from the
 * armorer catalog, equips or holds them, and acts through simulated input (attacks, loosed arrows,
 * right-clicks, block breaks) and server ticks. It then checks health, effect amplifiers,
 * positions, block states, the BoundUses charge counter and the last chat message. The helpers
 * below turn catalog ids into stacks and read those results back. A fresh host per test, stopped
 * afterwards, keeps worlds, players and spawned mobs from leaking between tests.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.event.UniqueItemEvents;
import com.melvenix.guild.ArmorerCatalog;
import com.melvenix.menu.ArmorerMenu;
import com.melvenix.registry.ModBlocks;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import static net.minecraft.world.entity.EquipmentSlot.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** Unique items as the armorer makes them, worn, swung, shot and right-clicked through player input. */
class UniqueItemsTest {
    /**
     * Passed wherever an equipment slot or a hand must be emptied.
     */
    static final ItemStack NONE = ItemStack.f_41583_;
    /**
     * Fills the vein-mining rows; the tests compare block states against it with ==, so the same
     * state object must come back from the level.
     */
    static final BlockState SAND = Blocks.f_50062_.m_49966_();
    /**
     * JUnit gives each test a new directory, and Host.start keeps that test's world in it.
     */
    @TempDir Path dir;
    Host h;
    ServerPlayer alex, steve;
    ServerLevel level;

    /**
     * The level is taken from alex, so every spawn and block placement lands in the world both
     * players share.
     */
    @BeforeEach void start() { h = Host.start(dir, "Alex", "Steve"); alex = h.local(); steve = h.player("Steve"); level = alex.m_284548_(); }
    @AfterEach void stop() { h.stop(); }

    /**
     * orElseThrow makes a misspelled id fail the test at once instead of yielding null; the stack
     * goes through ArmorerMenu.make, the same path the armorer uses.
     */
    static ItemStack unique(String id) { return ArmorerMenu.make(ArmorerCatalog.ALL.stream().filter(o -> o.id().equals(id)).findFirst().orElseThrow()); }
    static ItemStack vanilla(String id) { return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id))); }
    /**
     * Resolves a translation key with its arguments, so chat messages are compared as rendered
     * text.
     */
    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
    /**
     * Reads the item's remaining charges from its BoundUses integer tag; the stack must already
     * carry a tag.
     */
    static int uses(ItemStack s) { return s.m_41783_().m_128451_("BoundUses"); }
    /**
     * Gives -1 when the effect is absent, so absence is told apart from amplifier 0 (level I).
     */
    static int amp(LivingEntity e, MobEffect fx) { MobEffectInstance i = e.m_21124_(fx); return i == null ? -1 : i.m_19564_(); }
    /**
     * The player's message list must not be empty, or the index of -1 throws.
     */
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }
    <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) { T e = type.m_20615_(level); e.m_6034_(x, 64, z); level.m_7967_(e); return e; }
    /**
     * Sets both hands every time, so an off-hand item from an earlier step never carries over.
     */
    void hold(ServerPlayer p, ItemStack main, ItemStack off) { p.m_21008_(InteractionHand.MAIN_HAND, main); p.m_21008_(InteractionHand.OFF_HAND, off); }

    /**
     * Covers gear whose effects run per tick: a one-time speed bonus removed with the boots, an
     * on-hurt burst with a cooldown, a full set's effects, and two health-gated effects.
     */
    @Test
    void wornAndHeldItemsWorkEachTickWhileEquipped() {
        var speed = alex.m_21051_(Attributes.f_22279_);
        // A plain damage source for hurting alex by 1, enough to trigger on-hurt gear.
        var generic = level.m_269111_().generic();
        alex.m_8061_(FEET, unique("ghost_boots"));
        h.tick(2); // added once, not again on the second tick
        // 0.115 is the 0.1 base plus 0.015 from the boots; taking them off must drop it back to
        // 0.1.
        assertEquals(0.115, speed.m_22135_(), 1e-9);
        alex.m_8061_(FEET, NONE);
        h.tick(1);
        assertEquals(0.1, speed.m_22135_(), 1e-9);

        alex.m_8061_(FEET, unique("ghost_boots"));
        alex.m_6469_(generic, 1);
        assertEquals(1, amp(alex, MobEffects.f_19596_));
        // Removing the burst means a later amplifier of -1 proves no new burst was given.
        alex.m_21195_(MobEffects.f_19596_);
        h.tick(188);
        alex.m_6469_(generic, 1); // within 200 ticks: no burst
        assertEquals(-1, amp(alex, MobEffects.f_19596_));
        // 188 + 12 = 200 ticks after the first burst, so the cooldown has run out and the next hit
        // triggers it again.
        h.tick(12);
        alex.m_6469_(generic, 1);
        assertEquals(1, amp(alex, MobEffects.f_19596_));

        alex.m_21219_();
        alex.m_8061_(LEGS, unique("wind_leggings"));
        alex.m_8061_(FEET, unique("void_boots"));
        alex.m_8061_(CHEST, unique("glass_armor"));
        alex.m_8061_(HEAD, unique("berserker_helm"));
        hold(alex, unique("devourer_pick"), NONE);
        h.tick(1);
        assertEquals(0, amp(alex, MobEffects.f_19596_));
        assertEquals(1, amp(alex, MobEffects.f_19603_));
        assertEquals(0, amp(alex, MobEffects.f_19606_));
        assertEquals(1, amp(alex, MobEffects.f_19598_));
        assertEquals(-1, amp(alex, MobEffects.f_19600_)); // full health: no berserker
        alex.m_21153_(10);
        h.tick(1);
        assertEquals(0, amp(alex, MobEffects.f_19600_));

        alex.m_8061_(CHEST, NONE);
        alex.m_8061_(HEAD, unique("fallen_crown"));
        alex.m_21219_();
        alex.m_21153_(8); // 40%: above the 35% threshold
        h.tick(1);
        assertEquals(-1, amp(alex, MobEffects.f_19606_));
        // 7 of 20 is exactly 35%, so the threshold includes the value itself.
        alex.m_21153_(7);
        h.tick(1);
        assertEquals(0, amp(alex, MobEffects.f_19606_));
    }

    /**
     * Spawns a new warden 3 blocks along x from alex for every call, so damage from earlier hits
     * never carries into the health the caller reads.
     */
    LivingEntity hit(String weapon) {
        LivingEntity warden = spawn(EntityType.f_217015_, alex.m_20185_() + 3, alex.m_20189_());
        hold(alex, unique(weapon), NONE);
        Input.attack(alex, warden);
        return warden;
    }

    /**
     * Checks per-hit bonuses, scaling by target health and by the attacker's health, on-hit
     * effects, the sweep, and charge spending down to an expiry.
     */
    @Test
    void meleeHitsAddBonusAndEffectsAndSpendACharge() {
        ItemStack slayer = unique("giantslayer"); // 22 bonus
        hold(alex, slayer, NONE);
        LivingEntity warden = spawn(EntityType.f_217015_, 2, 0), witch = spawn(EntityType.f_20495_, 50, 0);
        Input.attack(alex, warden);
        Input.attack(alex, witch);
        // The hit totals 23 (the 22 bonus plus 1), and 23 * 1.5 = 34.5 comes off the warden.
        assertEquals(500 - 23 * 1.5F, warden.m_21223_(), 1e-3); // 500 max health: x1.5
        assertEquals(3, witch.m_21223_(), 1e-3); // 26 max health: bonus only
        // Two hits spent two charges.
        assertEquals(13, uses(slayer));

        alex.m_21153_(10);
        hit("dark_fang"); // 26 damage heals 15%
        // 15% of 26 is 3.9, added to alex's 10 health.
        assertEquals(13.9F, alex.m_21223_(), 1e-3);
        assertEquals(500 - 31 * 1.35F, hit("crimson_blade").m_21223_(), 1e-3);
        // The warden loses 31 * 1.35 = 41.85; alex pays 2, falling from 13.9 to 11.9.
        assertEquals(11.9F, alex.m_21223_(), 1e-3); // blood price: 2
        // 11.9 of 20 is about 59%, above the threshold checked next with 7 of 20 (35%).
        assertEquals(500 - 21, hit("fallen_oath").m_21223_(), 1e-3); // 59%: no low-health bonus
        alex.m_21153_(7);
        assertEquals(500 - 21 * 1.5F, hit("fallen_oath").m_21223_(), 1e-3);
        assertTrue(hit("infernal_blade").m_6060_());
        assertTrue(hit("bonebreaker").m_20184_().x > 0); // pushed away from alex
        double x = alex.m_20185_();
        hit("void_sword");
        // The target stands 3 blocks along x, and the sword moves alex 2 of them toward it.
        assertEquals(x + 2, alex.m_20185_(), 1e-9);
        // the sweep hits the skeleton 1.5 blocks from the target for a quarter of the hit, once; not the one out of reach
        LivingEntity near = spawn(EntityType.f_20524_, alex.m_20185_() + 4.5, alex.m_20189_()), far = spawn(EntityType.f_20524_, alex.m_20185_() + 6.5, alex.m_20189_());
        assertEquals(500 - 33, hit("reaper").m_21223_(), 1e-3);
        assertEquals(20 - 33 * 0.25F, near.m_21223_(), 1e-3);
        assertEquals(20, far.m_21223_(), 1e-3);
        // One swing that hit two mobs still spent only one charge.
        assertEquals(6, uses(alex.m_21205_())); // 7 charges: one for the swing

        hit("glass_sword"); // one charge: spent and gone
        assertTrue(alex.m_21205_().m_41619_());
        assertEquals(text("message.melvenix.unique.expired"), last(alex));
    }

    @Test
    void rangedShieldsAndTheDeathSave() {
        ItemStack bow = unique("ghost_bow"); // 28 bonus, piercing, 10 charges
        hold(alex, bow, NONE);
        // The second argument is the draw charge; at 0 the shot spends nothing, at 20 one charge
        // goes.
        Input.looseArrow(alex, 0);
        assertEquals(10, uses(bow)); // no charge: nothing spent
        Input.looseArrow(alex, 20);
        assertEquals(9, uses(bow));
        LivingEntity warden = spawn(EntityType.f_217015_, 10, 0);
        AbstractArrow arrow = EntityType.ARROW.m_20615_(level);
        arrow.m_5602_(alex);
        // The damage source names alex as the arrow's cause, so the bonus comes from the bow alex
        // holds: (6 + 28) * 1.25 = 42.5.
        warden.m_6469_(level.m_269111_().arrow(arrow, alex), 6);
        assertEquals(500 - 34 * 1.25F, warden.m_21223_(), 1e-3);

        hold(alex, unique("void_bow"), NONE);
        h.tick(11); // past the hurt cooldown
        warden.m_6469_(level.m_269111_().arrow(arrow, alex), 6);
        assertEquals(10, alex.m_20185_(), 1e-9); // blink to the target
        alex.m_6021_(0, 64, 0);

        ItemStack crossbow = unique("executioner_crossbow");
        hold(alex, crossbow, NONE);
        Input.use(alex);
        assertEquals(5, uses(crossbow)); // not loaded
        // Setting the Charged tag by hand makes the next use count as a loaded shot.
        crossbow.m_41783_().m_128379_("Charged", true);
        Input.use(alex);
        assertEquals(4, uses(crossbow));
        // Stands one block from the warden at x=10, z=0, inside the explosion at the target.
        LivingEntity zombie = spawn(EntityType.f_20501_, 10, 1);
        h.tick(11);
        warden.m_6469_(level.m_269111_().arrow(arrow, alex), 6);
        assertTrue(zombie.m_21223_() < 20); // explosion at the target

        ItemStack shield = unique("mirror_shield");
        hold(steve, shield, NONE);
        steve.m_6672_(InteractionHand.MAIN_HAND);
        steve.m_21153_(10);
        alex.m_21153_(20);
        Input.attack(alex, steve);
        // One blocked hit leaves steve 4 above his starting 10 and alex 2 below his 20, and spends
        // a shield charge.
        assertEquals(14, steve.m_21223_(), 1e-3);
        assertEquals(18, alex.m_21223_(), 1e-3);
        assertEquals(4, uses(shield));
        steve.m_5810_();

        ItemStack chest = unique("immortal_chest");
        steve.m_8061_(CHEST, chest);
        hold(alex, unique("last_breath"), NONE);
        Input.attack(alex, steve);
        assertTrue(steve.m_6084_());
        assertEquals(1, steve.m_21223_(), 1e-3);
        // 592 / 4 is integer division, giving 148 damage on the chest after the save.
        assertEquals(592 / 4, chest.m_41773_());
        // A death out of the world returns a new player object, so the chest did not save it.
        assertNotSame(steve, Input.dieAndRespawn(steve)); // out of the world: no save
    }

    /** Right-clicks the unique item in alex's main hand; true when it was used up. */
    boolean use(String id) { return use(id, NONE); }
    /**
     * The returned flag is read from the stack after the click, so it is true only when the item
     * was consumed.
     */
    boolean use(String id, ItemStack off) {
        ItemStack item = unique(id);
        hold(alex, item, off);
        Input.use(alex);
        return item.m_41619_();
    }

    /**
     * Checks that each consumable is used up on success and stays in hand, with a chat reason,
     * when it refuses.
     */
    @Test
    void consumablesRunTheirEffectAndAreUsedUpOnlyThen() {
        ItemStack sword = vanilla("minecraft:iron_sword");
        // Starting damage of 200 lets the repair amounts be traced: the stone takes it to 75, and
        // the orb clears the remaining 75 to 0.
        sword.m_41721_(200);
        assertFalse(use("repair_stone"));
        assertEquals(text("message.melvenix.need_repair_target"), last(alex));
        assertTrue(use("repair_stone", sword));
        assertEquals(75, sword.m_41773_());
        assertTrue(use("repair_orb", sword));
        assertEquals(0, sword.m_41773_());
        assertFalse(use("repair_orb"));
        assertEquals(text("message.melvenix.nothing_to_repair"), last(alex));

        // Each scroll raises the enchantment level by one, so five reach level 5, and the catalyst
        // is then refused.
        for (int i = 0; i < 5; i++) assertTrue(use("smith_scroll", sword));
        assertEquals(5, EnchantmentHelper.m_44843_(Enchantments.f_44977_, sword));
        assertFalse(use("dark_catalyst", sword)); // capped at Sharpness V
        assertEquals(text("message.melvenix.enchant_cap"), last(alex));

        ItemStack pick = vanilla("minecraft:iron_pickaxe");
        assertTrue(use("fortune_fragment", pick));
        assertEquals(text("message.melvenix.fortune_applied", 1, 5), last(alex));
        assertFalse(use("fortune_fragment", pick));
        assertEquals(text("message.melvenix.fortune_active"), last(alex));
        hold(alex, pick, NONE);
        // Five breaks with the fragment active keep the level at 1; it is gone after the fifth and
        // the expiry message is sent.
        for (int x = 0; x < 5; x++) {
            assertEquals(1, EnchantmentHelper.m_44843_(Enchantments.f_44987_, pick));
            Input.breakBlock(alex, new BlockPos(x + 3, 63, 3));
            h.tick(1);
        }
        assertEquals(0, EnchantmentHelper.m_44843_(Enchantments.f_44987_, pick));
        assertEquals(text("message.melvenix.fortune_expired"), last(alex));

        // A zombie 20 blocks away gets the effect, one 40 blocks away does not, bounding the eye's
        // reach between them.
        LivingEntity near = spawn(EntityType.f_20501_, 20, 0), far = spawn(EntityType.f_20501_, 40, 0);
        assertTrue(use("hunter_eye"));
        assertEquals(0, amp(near, MobEffects.f_19619_));
        assertEquals(-1, amp(far, MobEffects.f_19619_));
        alex.m_21153_(10);
        assertTrue(use("black_heart"));
        // 10 + 8 = 18.
        assertEquals(18, alex.m_21223_(), 1e-3);
        assertFalse(use("ghost_boots")); // worn ghost gear does nothing on a click
        assertFalse(use("last_breath"));

        assertFalse(use("return_crystal"));
        assertEquals(text("message.melvenix.no_return_point"), last(alex));
        // With a respawn point set at x=30, the crystal lands alex at 30.5, the centre of that
        // block.
        alex.m_9158_(level.m_46472_(), new BlockPos(30, 64, -7), 0, false, false);
        assertTrue(use("return_crystal"));
        assertEquals(30.5, alex.m_20185_(), 1e-9);

        assertTrue(use("black_contract"));
        assertTrue(alex.getPersistentData().m_128471_(UniqueItemEvents.CONTRACT_BOOST));
        // Emptying the inventory first means any tagged unique stack found after the click came
        // from the crate.
        alex.m_150109_().m_6211_();
        assertTrue(use("armorer_crate"));
        assertTrue(alex.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41782_() && s.m_41783_().m_128471_("MelvenixUnique")));
    }

    /**
     * Twelve sand blocks in a row: breaking x=1 takes it and the next 8 (x=1..9), leaving
     * x=10..12.
     */
    @Test
    void aVeinPickaxeBreaksUpToEightMoreTouchingBlocksOfTheMinedKind() {
        for (int x = 1; x <= 12; x++) level.m_7731_(new BlockPos(x, 70, 0), SAND, 3);
        ItemStack drill = unique("void_drill");
        hold(alex, drill, NONE);
        Input.breakBlock(alex, new BlockPos(1, 70, 0));
        for (int x = 1; x <= 12; x++) assertEquals(x > 9, level.m_8055_(new BlockPos(x, 70, 0)) == SAND, "x=" + x);
        assertEquals(1, uses(drill)); // each block's own break event spends a charge
    }

    /**
     * Alex founds a guild by command and places its claim block, then steve vein-mines from x=34
     * into it: x=31..34 go, while x=25..30 inside the claim stay, although the vein cap would
     * allow more.
     */
    @Test
    void veinMiningStopsAtAnotherGuildsClaim() {
        h.type("Alex", "/gremio crear Lobos");
        ItemStack claim = new ItemStack(ModBlocks.GUILD_PROTECTION_ITEM.get());
        // The owner tag ties the claim item to alex's UUID before placement.
        claim.m_41784_().m_128359_("MelvenixOwnerPlayer", alex.m_20148_().toString());
        hold(alex, claim, NONE);
        Input.useOn(alex, new BlockPos(0, 63, 0), Direction.UP); // claims x -30..30
        for (int x = 25; x <= 34; x++) level.m_7731_(new BlockPos(x, 70, 0), SAND, 3);
        hold(steve, unique("void_drill"), NONE);
        Input.breakBlock(steve, new BlockPos(34, 70, 0));
        for (int x = 25; x <= 34; x++) assertEquals(x <= 30, level.m_8055_(new BlockPos(x, 70, 0)) == SAND, "x=" + x);
    }
}
