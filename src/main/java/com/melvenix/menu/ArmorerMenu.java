/*
 * Runs the armorer shop: the server builds the current rotation of eight offers and sends their
 * stacks, prices, stocks, the player's coins and the seconds left through hidden slots and data
 * slots. Client screens read these back through the accessors. Button ids 0–7 buy an offer, 8 and
 * 9 buy the first and second protection block in order, and 199 forces a new rotation for creative
 * players. After each purchase the server resyncs, so stock and coins update at once.
 */
package com.melvenix.menu;

import com.melvenix.compat.QuarkRuneCompat;
import com.melvenix.guild.ArmorerCatalog;
import com.melvenix.guild.ArmorerOffer;
import com.melvenix.guild.ArmorerRarity;
import com.melvenix.guild.ArmorerRotationData;
import com.melvenix.guild.DarkPointConfig;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.protection.GuildProtectionData;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModMenus;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantments;

public class ArmorerMenu extends AbstractContainerMenu {
    /**
     * Holds the eight offer stacks only so they reach the client with the menu's slots.
     */
    private final SimpleContainer display = new SimpleContainer(8);
    private final DataSlot coins = DataSlot.m_39401_(), seed = DataSlot.m_39401_(), rotationSeconds = DataSlot.m_39401_();
    // A data slot reaches the client as a 16-bit value, so coins and seconds also send their upper half.
    private final DataSlot coinsHigh = DataSlot.m_39401_(), secondsHigh = DataSlot.m_39401_();
    private final DataSlot[] prices = new DataSlot[8];
    private final DataSlot[] stocks = new DataSlot[8];
    /**
     * Set only when the menu is built for a ServerPlayer, so on the client syncData and the
     * m_38946_ refresh do nothing.
     */
    private ServerPlayer owner;
    /**
     * Rotation key that was last sent; a change in the key tells m_38946_ to rebuild the whole
     * shop.
     */
    private int lastServerKey = Integer.MIN_VALUE;

    public ArmorerMenu(int id, Inventory inv) {
        super(ModMenus.ARMORER.get(), id);
        if (inv.f_35978_ instanceof ServerPlayer sp) owner = sp;
        for (int i = 0; i < 8; i++) {
            // The slots sit far off screen and both overrides return false, so they only carry the
            // display stacks.
            m_38897_(new Slot(display, i, -1000, -1000) {
                @Override public boolean m_8010_(Player player) { return false; }
                @Override public boolean m_5857_(ItemStack stack) { return false; }
            });
            prices[i] = DataSlot.m_39401_();
            stocks[i] = DataSlot.m_39401_();
            // Data slots are registered in a fixed order: price and stock for each offer, then
            // coins, seed and seconds, then the upper halves of coins and seconds. Client and server
            // must keep the same order.
            m_38895_(prices[i]);
            m_38895_(stocks[i]);
        }
        m_38895_(coins); m_38895_(seed); m_38895_(rotationSeconds);
        m_38895_(coinsHigh); m_38895_(secondsHigh);
        // Fills every value on the server before the first sync, so the screen never opens on
        // empty offers.
        syncData();
    }

    private void syncData() {
        if (owner == null) return;
        ArmorerRotationData rot = ArmorerRotationData.get(owner.f_8924_);
        int key = rot.key();
        lastServerKey = key;
        seed.m_6422_(key);
        coins.m_6422_(GuildPlayerData.darkCoins(owner));
        coinsHigh.m_6422_(coins.m_6501_() >> 16);
        // Negative remaining time clamps to 0, and the division truncates, so 1999 ms sends 1
        // second.
        rotationSeconds.m_6422_((int) Math.max(0L, ArmorerRotationData.millisRemaining() / 1000L));
        secondsHigh.m_6422_(rotationSeconds.m_6501_() >> 16);
        // The rotation for a key must have at least eight offers, as the loop reads indexes 0 to
        // 7.
        List<ArmorerOffer> offers = ArmorerCatalog.rotation(key);
        for (int i = 0; i < 8; i++) {
            ArmorerOffer offer = offers.get(i);
            prices[i].m_6422_(offer.price());
            // Sends the stock still left in this rotation, not the offer's starting stock.
            stocks[i].m_6422_(rot.remaining(i, offer.stock()));
            display.m_6836_(i, make(offer));
        }
    }

    /**
     * With the same key, only coins, seconds and stocks can change, so prices and display stacks
     * are left alone; a new key means a new rotation and a full syncData. The super call then
     * sends the changed values.
     */
    @Override public void m_38946_() {
        if (owner != null) {
            ArmorerRotationData rot = ArmorerRotationData.get(owner.f_8924_);
            int key = rot.key();
            if (key != lastServerKey) syncData();
            else {
                coins.m_6422_(GuildPlayerData.darkCoins(owner));
                coinsHigh.m_6422_(coins.m_6501_() >> 16);
                rotationSeconds.m_6422_((int) Math.max(0L, ArmorerRotationData.millisRemaining() / 1000L));
                secondsHigh.m_6422_(rotationSeconds.m_6501_() >> 16);
                List<ArmorerOffer> offers = ArmorerCatalog.rotation(key);
                for (int i = 0; i < 8; i++) stocks[i].m_6422_(rot.remaining(i, offers.get(i).stock()));
            }
        }
        super.m_38946_();
    }

    /**
     * Indexes outside 0–7 give an empty stack or 0 rather than throwing.
     */
    public ItemStack offerStack(int i) { return i >= 0 && i < 8 ? display.m_8020_(i) : ItemStack.f_41583_; }
    /**
     * Rebuilds the 32-bit value from its halves, masking the low half because it arrives
     * sign-extended: 70000 is sent as 4464 and 1, and 4464 | 1 << 16 gives 70000.
     */
    public int coins() { return coins.m_6501_() & 0xFFFF | coinsHigh.m_6501_() << 16; }
    public int price(int i) { return i >= 0 && i < 8 ? prices[i].m_6501_() : 0; }
    public int stock(int i) { return i >= 0 && i < 8 ? stocks[i].m_6501_() : 0; }
    public int rotationSeconds() { return Math.max(0, rotationSeconds.m_6501_() & 0xFFFF | secondsHigh.m_6501_() << 16); }

    /**
     * Both the display and the purchase build the stack here, so the bought item carries the same
     * tags, enchantment, name and rune that were shown.
     */
    public static ItemStack make(ArmorerOffer offer) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(offer.baseItem()));
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_("MelvenixUnique", true);
        tag.m_128359_("MelvenixUniqueId", offer.id());
        tag.m_128405_("BoundUses", offer.uses());
        tag.m_128405_("BoundBonusDamage", offer.bonusDamage());
        tag.m_128359_("BoundEffect", offer.effect());
        tag.m_128359_("BoundRarity", offer.rarity().name());

        // Level scales with rarity; an EPIC sword, for example, gets level 7.
        int specialLevel = specialEnchantLevel(offer.rarity());
        // A pickaxe or shovel gets f_44987_ only for the fortune or haste effect, while any sword
        // gets f_44982_ whatever its effect; both mark the stack MelvenixIntrinsicEnchant.
        if (item instanceof PickaxeItem || item instanceof ShovelItem) {
            if ("fortune".equals(offer.effect()) || "haste".equals(offer.effect())) {
                stack.m_41663_(Enchantments.f_44987_, specialLevel);
                tag.m_128379_("MelvenixIntrinsicEnchant", true);
            }
        }
        if (item instanceof SwordItem) {
            stack.m_41663_(Enchantments.f_44982_, specialLevel);
            tag.m_128379_("MelvenixIntrinsicEnchant", true);
        }

        stack.m_41714_(Component.m_237115_(offer.nameKey()));
        QuarkRuneCompat.applyRarityRune(stack, offer.rarity());
        return stack;
    }

    private static int specialEnchantLevel(ArmorerRarity rarity) {
        // As a switch expression it must cover every rarity constant, from 3 for COMMON up to 10
        // for UNIQUE.
        return switch (rarity) {
            case COMMON -> 3;
            case UNCOMMON -> 4;
            case RARE -> 5;
            case EPIC -> 7;
            case LEGENDARY -> 8;
            case UNIQUE -> 10;
        };
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // The client only answers whether the id is one the server handles (0–9 or 199); all real
        // work happens on the server.
        if (!(player instanceof ServerPlayer sp)) return id >= 0 && id <= 9 || id == 199;

        if (id == 199) {
            // A player who fails the m_7500_ check only gets a message; returning true still marks
            // the click as handled.
            if (!sp.m_7500_()) {
                sp.m_213846_(Component.m_237113_("[Melvenix] La recarga manual requiere modo creativo."));
                return true;
            }
            ArmorerRotationData.get(sp.f_8924_).refresh();
            // Resyncs and broadcasts right away so the new rotation shows without waiting for the
            // next tick.
            syncData(); m_38946_();
            sp.m_213846_(Component.m_237115_("message.melvenix.creative_refresh_armorer"));
            return true;
        }

        if (id == 8 || id == 9) {
            GuildProtectionData data = GuildProtectionData.get(sp.f_8924_);
            int owned = data.count(sp.m_20148_());
            // Block 8 needs no blocks owned and block 9 needs exactly one. A player who already
            // owns one block and presses 8 fails the owned != wanted check and is told to buy in
            // order. Players passing m_7500_ skip both this check and the charge.
            int wanted = id == 8 ? 0 : 1;
            int price = id == 8 ? ClaimPrice.first() : ClaimPrice.second();
            // Guild membership is checked for every player, creative or not, before anything is
            // charged.
            if (PlayerGuildData.get(sp.f_8924_).guild(sp.m_20148_()) == null) {
                sp.m_213846_(Component.m_237113_("[Melvenix] Debes pertenecer a un gremio.")); return true;
            }
            if (!sp.m_7500_() && owned != wanted) {
                sp.m_213846_(Component.m_237113_("[Melvenix] Compra los bloques en orden y coloca el anterior primero.")); return true;
            }
            if (!sp.m_7500_() && !GuildPlayerData.spendDarkCoins(sp, price)) {
                sp.m_213846_(Component.m_237113_("[Melvenix] Dark Points insuficientes: " + price)); return true;
            }
            ItemStack claim = new ItemStack(ModBlocks.GUILD_PROTECTION_ITEM.get());
            // Tags the claim item with the buyer's UUID and guild id; the guild lookup is repeated
            // after the null check above.
            claim.m_41784_().m_128359_("MelvenixOwnerPlayer", sp.m_20148_().toString());
            claim.m_41784_().m_128359_("MelvenixOwnerGuild", PlayerGuildData.get(sp.f_8924_).guild(sp.m_20148_()).id.toString());
            // If the item does not fit in the inventory, it is dropped for the player.
            if (!sp.m_36356_(claim)) sp.m_36176_(claim, false);
            sp.m_213846_(Component.m_237113_("[Melvenix] Bloque protector comprado por " + price + " Dark Points."));
            syncData();
            return true;
        }

        // Past this point only offer ids 0–7 remain; anything else is refused.
        if (id < 0 || id >= 8) return false;
        ArmorerRotationData rot = ArmorerRotationData.get(sp.f_8924_);
        // The offer is looked up again from the current server rotation, so the price and stock
        // checked are the server's, not values the client last saw.
        List<ArmorerOffer> offers = ArmorerCatalog.rotation(rot.key());
        ArmorerOffer offer = offers.get(id);
        // Stock is checked before any coins are taken, and coins are spent before the item is
        // given, so a failed step leaves nothing half done.
        if (!rot.canBuy(id, offer.stock())) {
            sp.m_213846_(Component.m_237115_("message.melvenix.armorer.sold_out"));
            return true;
        }
        if (!GuildPlayerData.spendDarkCoins(sp, offer.price())) {
            sp.m_213846_(Component.m_237110_("message.melvenix.armorer.not_enough", offer.price(), GuildPlayerData.darkCoins(sp)));
            return true;
        }
        ItemStack out = make(offer);
        if (!sp.m_36356_(out)) sp.m_36176_(out, false);
        // Records the sale against this rotation only after the item has been handed over.
        rot.buy(id);
        sp.m_213846_(Component.m_237110_("message.melvenix.armorer.bought", out.m_41786_(), offer.price()));
        // Resyncs and broadcasts so the screen shows the lower stock and coins at once.
        syncData();
        m_38946_();
        return true;
    }

    private static final class ClaimPrice {
        /**
         * Reads the config on each call, so a changed price applies to the next purchase.
         */
        static int first() { return DarkPointConfig.FIRST_CLAIM_PRICE.get(); }
        static int second() { return DarkPointConfig.SECOND_CLAIM_PRICE.get(); }
    }

    /**
     * m_6875_ always accepts the player, and m_7648_ returns an empty stack, so moving stacks in
     * bulk moves nothing.
     */
    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
