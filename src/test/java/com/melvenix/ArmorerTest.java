package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.entity.ArmorerEntity;
import com.melvenix.guild.ArmorerCatalog;
import com.melvenix.guild.ArmorerOffer;
import com.melvenix.guild.ArmorerRotationData;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.menu.ArmorerMenu;
import com.melvenix.network.GuildNetwork;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;
import standin.Input;

/** The armorer and its unique items, run as players run them (issue 8 jobs 1-2; issue 4's armorer screen). */
class ArmorerTest {
    @TempDir static Path dir;
    /**
     * One host serves every test in this class, so coins, guild membership, rerolls and sold stock
     * carry over from test to test. Each test therefore sets the balance it relies on before
     * reading it.
     */
    static Host h;
    static ServerPlayer alex, steve;
    static ArmorerEntity armorer;
    /** A fixed-offset zone in which now is 3 to 4 hours into a 6-hour rotation, so no rotation turns while the tests run. */
    static final String zone = String.format("+%02d:00", Math.floorMod(3 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 6));

    @BeforeAll static void start() throws Exception {
        h = Host.start(dir.resolve("game"), "Alex", "Steve");
        alex = h.local();
        steve = h.player("Steve");
        // A fresh game directory may lack the config folder, and the config must be written before
        // the reload below reads it.
        Files.createDirectories(GuildConfig.path().getParent());
        Files.writeString(GuildConfig.path(), "{\"armorer\":{\"rotation_hours\":6,\"time_zone\":\"" + zone + "\",\"price_multiplier\":2.0}}");
        // The reload must come before the summon, so the armorer starts with the 6-hour rotation,
        // the zone and the x2 prices.
        h.type(alex, "/melvenix admin config reload");
        h.type(alex, "/melvenix admin summon_armorer");
        // Takes the only armorer within 5 blocks; get(0) throws if the summon placed none.
        armorer = alex.m_9236_().m_6443_(ArmorerEntity.class, alex.m_20191_().m_82400_(5), e -> true).get(0);
    }

    /**
     * Each test starts with an empty inventory, so a purchase lands in slot 0 and the "nothing
     * received" check holds.
     */
    @BeforeEach void emptyHands() { alex.m_150109_().m_6211_(); }

    /**
     * The file is deleted before the load, so the load finds nothing and later classes do not
     * inherit the x2 prices.
     */
    @AfterAll static void stop() throws Exception {
        Files.delete(GuildConfig.path());
        GuildConfig.load(); // back to the defaults for the classes after this one
        h.stop();
    }

    /**
     * Throws if the player has received no message yet.
     */
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }
    /**
     * Drawn strings are joined with " | ", so the checks below also pin the order in which
     * neighbouring texts are drawn.
     */
    static String screen() { return String.join(" | ", h.frame().strings()); }
    static String text(String key, Object... args) { return Component.m_237110_(key, args).getString(); }
    /**
     * Reads the server's current key, so the list follows every reroll.
     */
    static List<ArmorerOffer> offers() { return ArmorerCatalog.rotation(ArmorerRotationData.get(h.server).key()); }
    static ArmorerMenu open() {
        // Closing any open screen first makes each call a fresh menu, scrolled to the top.
        if (h.mc.f_91080_ != null) h.mc.f_91080_.m_7379_();
        Input.interact(alex, armorer);
        // One tick lets the opened menu reach the client before the screen is read.
        h.tick(1);
        return (ArmorerMenu) alex.f_36096_;
    }

    @Test
    void theArmorerSellsTheRotationOnItsScreen() {
        ArmorerMenu menu = open();
        h.type(alex, "/melvenix admin darkcoins set Alex 0");
        // The balance changed after opening, so a tick is needed before the header shows 0.
        h.tick(1);
        List<ArmorerOffer> offers = offers();
        ArmorerOffer first = offers.get(0);
        // Taken before the refused click, to show that the refusal leaves stock untouched.
        int stock = menu.stock(0);
        String shown = screen();
        // The zone keeps the local hour at 3 mod 6. For example, 10 UTC gives +05:00 and 15:00,
        // which is 3 hours into the 15-21 rotation, so the countdown reads 02:xx.
        assertTrue(shown.contains("Armero del Gremio | DarkCoins: 0 | Nueva rotación en 02:"), shown); // 2 to 3 hours left
        for (int i = 0; i < 5; i++) {
            ArmorerOffer o = offers.get(i);
            // Shown price = base x rarity multiplier x configured 2.0, rounded. For example, 100 x
            // 1.5 x 2.0 shows "Comprar 300".
            assertTrue(shown.contains("Comprar " + Math.round(o.basePrice() * o.rarity().priceMultiplier * 2.0)), shown);
            assertTrue(shown.contains(text(o.nameKey())), shown);
        }
        Input.click("Comprar " + first.price()); // no coins yet: refused, nothing changes
        h.tick(1);
        assertEquals(text("message.melvenix.armorer.not_enough", first.price(), 0), last(alex));
        assertEquals(stock, menu.stock(0));
        assertTrue(alex.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));
        for (int i = 0; i < 3; i++) h.mc.f_91080_.m_6050_(0, 0, -1); // the wheel brings offers 6 to 8 into view
        assertTrue(screen().contains(text(offers.get(7).nameKey())));

        h.type(alex, "/melvenix admin darkcoins set Alex 5000");
        open(); // scrolled back to the top
        // True only if a button with that label was found and pressed.
        assertTrue(Input.click("Comprar " + first.price()));
        h.tick(1);
        ItemStack bought = alex.m_150109_().f_35974_.get(0);
        assertEquals(text("message.melvenix.armorer.bought", text(first.nameKey()), first.price()), last(alex));
        assertEquals(5000 - first.price(), GuildPlayerData.darkCoins(alex));
        CompoundTag tag = bought.m_41783_();
        // The four bound fields are joined into one string, so a single assertion covers rarity,
        // damage, uses and effect together.
        assertEquals(first.rarity().name() + first.bonusDamage() + first.uses() + first.effect(),
                tag.m_128461_("BoundRarity") + tag.m_128451_("BoundBonusDamage") + tag.m_128451_("BoundUses") + tag.m_128461_("BoundEffect"));
        assertTrue(screen().contains("DarkCoins: " + (5000 - first.price())));

        // Stock is shared: Steve buys the rest out at his own armorer menu, then is told it is sold out.
        h.type(alex, "/melvenix admin darkcoins set Steve 99999");
        Input.interact(steve, armorer);
        // Alex already bought one, so stock - 1 purchases through Steve's own menu (button 0)
        // empty the offer.
        for (int i = 1; i < stock; i++) steve.f_36096_.m_6366_(steve, 0);
        h.tick(1);
        // This is Alex's screen, which shows the offer sold out although Steve bought it: stock is
        // shared.
        assertTrue(screen().contains(text("screen.melvenix.armorer.sold_out")));
        int coins = GuildPlayerData.darkCoins(steve);
        // A purchase past the stock is refused and, as the balance check shows, charges nothing.
        steve.f_36096_.m_6366_(steve, 0);
        assertEquals(text("message.melvenix.armorer.sold_out"), last(steve));
        assertEquals(coins, GuildPlayerData.darkCoins(steve));
    }

    @Test
    void theSpawnItemPutsAStationaryInvulnerableArmorer() {
        alex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPAWN_ARMORER.get()));
        Input.useOn(alex, new BlockPos(-6, 63, -6), Direction.UP);
        // Skips the armorer summoned in setup, so only the new one is found.
        ArmorerEntity spawned = alex.m_9236_().m_6443_(ArmorerEntity.class, alex.m_20191_().m_82400_(20), e -> e != armorer).get(0);
        assertFalse(Input.attack(alex, spawned));
        h.tick(40);
        // Health unchanged after the refused attack and 40 ticks.
        assertEquals(20F, spawned.m_21223_());
        // Centred on the block above the one clicked: -6 + 0.5 = -5.5 and 63 + 1 = 64. The 40
        // ticks show it did not wander.
        assertEquals("(-5.5, 64.0, -5.5)", spawned.m_20182_().toString());
        // Removed so the setup armorer is again the only one near Alex.
        spawned.m_146870_();
    }

    @Test
    void protectionBlocksAreSoldInOrderToGuildMembersOnly() {
        open();
        h.type(alex, "/melvenix admin darkcoins set Alex 4000");
        // The trailing space sets this label apart from "Protector II".
        Input.click("Protector I ");
        assertEquals("[Melvenix] Debes pertenecer a un gremio.", last(alex));
        h.type(alex, "/gremio crear Herreros");
        // Now in a guild, Alex is refused for buying out of order instead.
        Input.click("Protector II");
        assertEquals("[Melvenix] Compra los bloques en orden y coloca el anterior primero.", last(alex));
        // Neither refusal charged anything.
        assertEquals(4000, GuildPlayerData.darkCoins(alex));

        Input.click("Protector I ");
        assertEquals("[Melvenix] Bloque protector comprado por 300 Dark Points.", last(alex));
        int slot = 0;
        while (alex.m_150109_().f_35974_.get(slot).m_41720_() != ModBlocks.GUILD_PROTECTION_ITEM.get()) slot++;
        CompoundTag tag = alex.m_150109_().f_35974_.get(slot).m_41783_();
        assertEquals(alex.m_20148_().toString(), tag.m_128461_("MelvenixOwnerPlayer"));
        assertFalse(tag.m_128461_("MelvenixOwnerGuild").isEmpty());
        h.mc.f_91080_.m_7379_();
        // The bought block's slot is selected for the placement, then slot 0 is restored.
        alex.m_150109_().f_35977_ = slot;
        // The first block must be placed before the second is sold.
        Input.useOn(alex, new BlockPos(20, 63, 20), Direction.UP);
        alex.m_150109_().f_35977_ = 0;
        open();
        Input.click("Protector II");
        assertEquals("[Melvenix] Bloque protector comprado por 3000 Dark Points.", last(alex));
        // 4000 - 300 - 3000 = 700.
        assertEquals(700, GuildPlayerData.darkCoins(alex));
    }

    @Test
    void refreshesRerollTheRotationForCreativeAndOperatorsOnly() {
        ArmorerMenu menu = open();
        int key = ArmorerRotationData.get(h.server).key();
        // Sent directly, bypassing the screen, so the server's own creative check is what refuses
        // it in survival.
        GuildNetwork.send(menu.f_38840_, 199); // what the creative-only button sends
        assertEquals("[Melvenix] La recarga manual requiere modo creativo.", last(alex));
        alex.m_143403_(GameType.CREATIVE);
        h.tick(1);
        open();
        assertTrue(Input.click("↻"));
        assertEquals(text("message.melvenix.creative_refresh_armorer"), last(alex));
        alex.m_143403_(GameType.SURVIVAL);
        assertNotEquals(key, ArmorerRotationData.get(h.server).key());

        h.type(steve, "/melvenix armorer refresh");
        // Steve is not an operator, so the subcommand fails as a parse error; only the prefix is
        // checked.
        assertTrue(last(steve).startsWith("Incorrect argument"), last(steve));
        // Read before the command, which reports one more reroll.
        int rerolls = ArmorerRotationData.get(h.server).reroll();
        h.type(alex, "/melvenix armorer refresh");
        assertEquals(text("command.melvenix.armorer_refresh", rerolls + 1), last(alex));
        h.tick(1);
        assertTrue(screen().contains(text(offers().get(0).nameKey())));

        h.type(alex, "/melvenix armorer status");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.of(zone));
        // Key = (epoch day x 24 + local hour) / 6. For example, day 19800 at 15:00 gives 475215 /
        // 6 = 79202.
        assertEquals((now.toLocalDate().toEpochDay() * 24 + now.getHour()) / 6, ArmorerRotationData.currentKey());
        // The backslash before the zone escapes its leading "+" for the regex.
        assertTrue(last(alex).matches(".*Armero: rotación " + ArmorerRotationData.get(h.server).key() + ", cambio " + (rerolls + 1)
                + ", cada 6 h \\(\\" + zone + "\\)\\. Siguiente en 02:\\d\\d:\\d\\d\\. Precios x2\\.0\\."), last(alex));
        for (int r = 0; r < 20; r++) { // each rotation offers 8 different items (4 rotations in 10 repeated one)
            h.type(alex, "/melvenix armorer refresh");
            // Reopened after each reroll so offerStack reads the new rotation; the eight display
            // names must all differ.
            ArmorerMenu m = open();
            assertEquals(8, IntStream.range(0, 8).mapToObj(i -> m.offerStack(i).m_41786_().getString()).distinct().count());
        }
    }

    @Test
    void uniqueItemsRefuseTheAnvilAndTheTableAndTellTheirRules() {
        // Reroll until the rotation holds a weapon with bonus damage, charges and an effect (4 rotations in 5 do), then hover its row.
        int i, rerolls = 0;
        while ((i = indexOfWeapon(offers())) < 0) {
            // The bound stops a catalogue without such a weapon from looping forever.
            assertTrue(++rerolls <= 20, "20 rerolls offered no weapon with bonus damage, charges and an effect");
            h.type(alex, "/melvenix armorer refresh");
        }
        ArmorerOffer o = offers().get(i);
        open();
        // Five rows are visible, so the target row is scrolled into the last visible place. For
        // example, i = 7 scrolls 3 and leaves it fourth from the top (row 4).
        int scroll = Math.max(0, i - 4);
        for (int s = 0; s < scroll; s++) h.mc.f_91080_.m_6050_(0, 0, -1);
        // The 330x274 panel is centred on the 480x270 GUI: rows start 45 px below its top (-2), 36 px apart.
        String tip = String.join(" | ", h.mc.render(95, 50 + (i - scroll) * 36).strings());
        assertTrue(tip.contains(String.join(" | ", text(o.nameKey()), text("tooltip.melvenix.unique"), text("tooltip.melvenix.rarity." + o.rarity().name().toLowerCase()),
                text("tooltip.melvenix.bonus_damage", o.bonusDamage()), text("screen.melvenix.armorer.effect." + o.effect()))), tip);
        assertTrue(tip.contains(text("tooltip.melvenix.charges", o.uses()) + " | " + text("tooltip.melvenix.no_enchant") + " | " + text("tooltip.melvenix.no_repair_charges")), tip);

        // The same item without the unique data, to show that the refusals come from that data.
        ItemStack unique = ArmorerMenu.make(o), plain = new ItemStack(unique.m_41720_());
        assertTrue(Input.anvil(alex, unique, ItemStack.f_41583_, "Mía").m_41619_());
        assertTrue(Input.anvil(alex, plain, unique, "Mía").m_41619_());
        assertEquals("Mía", Input.anvil(alex, plain, ItemStack.f_41583_, "Mía").m_41786_().getString());
        // The unique item is offered no enchantments in any of the three slots, while the plain
        // one is offered 1, 2 and 3.
        assertArrayEquals(new int[3], Input.enchant(unique));
        assertArrayEquals(new int[]{1, 2, 3}, Input.enchant(plain));
    }

    static int indexOfWeapon(List<ArmorerOffer> offers) {
        // Only the first 8 entries are read, the size of one rotation. Returns -1 if none has
        // damage, charges and an effect.
        for (int i = 0; i < 8; i++) { ArmorerOffer o = offers.get(i); if (o.bonusDamage() > 0 && o.uses() > 0 && !o.effect().equals("none")) return i; }
        return -1;
    }
}
