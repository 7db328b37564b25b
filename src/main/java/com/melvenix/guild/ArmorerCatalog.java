/*
 * Defines the fixed armorer stock and draws a deterministic rotation of at most eight offers from
 * it. rotation seeds a Random from its key and calls pickWeighted, which gives each offer a chance
 * in proportion to its rarity weight. It draws from the fixed list and from offers that
 * optionalModItems builds on the fly out of other mods' equipment. It takes up to six fixed offers
 * and two mod offers, and either pool tops up the other when it runs short. Mod offers get their
 * rarity from durability and their price from a hash of the item id.
 */
package com.melvenix.guild;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.TieredItem;

public final class ArmorerCatalog {

    /**
     * Fields in order: offer id, base item id, translation key, base price, stock, bonus damage,
     * uses, effect name and rarity. Gear has a stock of 1 or 2, and the consumables after the
     * blank line each have 1 use.
     */
    public static final List<ArmorerOffer> ALL = List.of(
            new ArmorerOffer("last_breath", "minecraft:netherite_sword", "item.melvenix.unique.last_breath", 60, 1, 50, 5, "none", ArmorerRarity.LEGENDARY),
            new ArmorerOffer("executioner", "minecraft:netherite_axe", "item.melvenix.unique.executioner", 70, 1, 70, 3, "none", ArmorerRarity.LEGENDARY),
            new ArmorerOffer("dark_fang", "minecraft:netherite_sword", "item.melvenix.unique.dark_fang", 53, 1, 25, 10, "lifesteal", ArmorerRarity.RARE),
            new ArmorerOffer("bonebreaker", "minecraft:netherite_axe", "item.melvenix.unique.bonebreaker", 43, 2, 35, 8, "knockback", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("soulcutter", "minecraft:diamond_sword", "item.melvenix.unique.soulcutter", 58, 1, 20, 12, "armor_pierce", ArmorerRarity.RARE),
            new ArmorerOffer("crimson_blade", "minecraft:netherite_sword", "item.melvenix.unique.crimson_blade", 40, 2, 30, 15, "blood_price", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("void_sword", "minecraft:netherite_sword", "item.melvenix.unique.void_sword", 63, 1, 40, 6, "teleport_target", ArmorerRarity.EPIC),
            new ArmorerOffer("giantslayer", "minecraft:netherite_sword", "item.melvenix.unique.giantslayer", 50, 2, 22, 15, "giantslayer", ArmorerRarity.RARE),
            new ArmorerOffer("fallen_oath", "minecraft:diamond_sword", "item.melvenix.unique.fallen_oath", 48, 2, 20, 20, "low_health", ArmorerRarity.RARE),
            new ArmorerOffer("glass_sword", "minecraft:netherite_sword", "item.melvenix.unique.glass_sword", 33, 1, 80, 1, "none", ArmorerRarity.EPIC),
            new ArmorerOffer("titan_hammer", "minecraft:netherite_axe", "item.melvenix.unique.titan_hammer", 77, 1, 60, 4, "knockback", ArmorerRarity.LEGENDARY),
            new ArmorerOffer("ghost_dagger", "minecraft:diamond_sword", "item.melvenix.unique.ghost_dagger", 47, 2, 16, 20, "speed", ArmorerRarity.RARE),
            new ArmorerOffer("reaper", "minecraft:netherite_hoe", "item.melvenix.unique.reaper", 65, 1, 32, 7, "sweep", ArmorerRarity.EPIC),
            new ArmorerOffer("frozen_edge", "minecraft:diamond_sword", "item.melvenix.unique.frozen_edge", 45, 2, 24, 12, "slow", ArmorerRarity.RARE),
            new ArmorerOffer("infernal_blade", "minecraft:netherite_sword", "item.melvenix.unique.infernal_blade", 42, 2, 25, 12, "fire", ArmorerRarity.RARE),
            new ArmorerOffer("black_hunter_bow", "minecraft:bow", "item.melvenix.unique.black_hunter_bow", 55, 1, 35, 8, "none", ArmorerRarity.RARE),
            new ArmorerOffer("ghost_bow", "minecraft:bow", "item.melvenix.unique.ghost_bow", 60, 1, 28, 10, "piercing", ArmorerRarity.EPIC),
            new ArmorerOffer("executioner_crossbow", "minecraft:crossbow", "item.melvenix.unique.executioner_crossbow", 73, 1, 45, 5, "explosive", ArmorerRarity.LEGENDARY),
            new ArmorerOffer("void_bow", "minecraft:bow", "item.melvenix.unique.void_bow", 57, 1, 25, 5, "blink", ArmorerRarity.EPIC),
            new ArmorerOffer("crimson_rain", "minecraft:bow", "item.melvenix.unique.crimson_rain", 63, 1, 24, 5, "multishot", ArmorerRarity.EPIC),
            new ArmorerOffer("berserker_helm", "minecraft:diamond_helmet", "item.melvenix.unique.berserker_helm", 40, 2, 0, 0, "berserker", ArmorerRarity.RARE),
            new ArmorerOffer("immortal_chest", "minecraft:netherite_chestplate", "item.melvenix.unique.immortal_chest", 83, 1, 0, 0, "death_save", ArmorerRarity.UNIQUE),
            new ArmorerOffer("wind_leggings", "minecraft:iron_leggings", "item.melvenix.unique.wind_leggings", 33, 2, 0, 0, "speed", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("void_boots", "minecraft:diamond_boots", "item.melvenix.unique.void_boots", 37, 2, 0, 0, "jump", ArmorerRarity.RARE),
            new ArmorerOffer("glass_armor", "minecraft:diamond_chestplate", "item.melvenix.unique.glass_armor", 73, 1, 0, 0, "resistance", ArmorerRarity.EPIC),
            new ArmorerOffer("titan_shield", "minecraft:shield", "item.melvenix.unique.titan_shield", 60, 1, 0, 8, "shield", ArmorerRarity.RARE),
            new ArmorerOffer("mirror_shield", "minecraft:shield", "item.melvenix.unique.mirror_shield", 63, 1, 0, 5, "reflect", ArmorerRarity.EPIC),
            new ArmorerOffer("fallen_crown", "minecraft:golden_helmet", "item.melvenix.unique.fallen_crown", 50, 1, 0, 0, "low_health", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("vampiric_chest", "minecraft:netherite_chestplate", "item.melvenix.unique.vampiric_chest", 63, 1, 0, 0, "lifesteal", ArmorerRarity.LEGENDARY),
            new ArmorerOffer("ghost_boots", "minecraft:iron_boots", "item.melvenix.unique.ghost_boots", 67, 1, 0, 0, "ghost", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("devourer_pick", "minecraft:netherite_pickaxe", "item.melvenix.unique.devourer_pick", 40, 2, 0, 12, "haste", ArmorerRarity.RARE),
            new ArmorerOffer("black_fortune_pick", "minecraft:netherite_pickaxe", "item.melvenix.unique.black_fortune_pick", 67, 1, 0, 3, "fortune", ArmorerRarity.UNIQUE),
            new ArmorerOffer("void_drill", "minecraft:netherite_pickaxe", "item.melvenix.unique.void_drill", 60, 1, 0, 10, "vein", ArmorerRarity.EPIC),
            new ArmorerOffer("cursed_lumber_axe", "minecraft:netherite_axe", "item.melvenix.unique.cursed_lumber_axe", 37, 2, 0, 20, "haste", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("gravedigger_shovel", "minecraft:diamond_shovel", "item.melvenix.unique.gravedigger_shovel", 32, 2, 0, 10, "fortune", ArmorerRarity.RARE),

            new ArmorerOffer("smith_key", "minecraft:tripwire_hook", "item.melvenix.unique.smith_key", 33, 2, 0, 1, "repair", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("smith_scroll", "minecraft:paper", "item.melvenix.unique.smith_scroll", 27, 3, 0, 1, "weapon_buff", ArmorerRarity.COMMON),
            new ArmorerOffer("repair_stone", "minecraft:amethyst_shard", "item.melvenix.unique.repair_stone", 20, 4, 0, 1, "repair", ArmorerRarity.COMMON),
            new ArmorerOffer("dark_catalyst", "minecraft:echo_shard", "item.melvenix.unique.dark_catalyst", 33, 2, 0, 1, "weapon_buff", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("fortune_fragment", "minecraft:prismarine_crystals", "item.melvenix.unique.fortune_fragment", 25, 3, 0, 1, "fortune_next", ArmorerRarity.COMMON),
            new ArmorerOffer("last_sigh_totem", "minecraft:totem_of_undying", "item.melvenix.unique.last_sigh_totem", 67, 1, 0, 1, "totem", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("hunter_eye", "minecraft:ender_eye", "item.melvenix.unique.hunter_eye", 20, 3, 0, 1, "glow_enemies", ArmorerRarity.COMMON),
            new ArmorerOffer("black_heart", "minecraft:heart_of_the_sea", "item.melvenix.unique.black_heart", 33, 2, 0, 1, "health", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("titan_blood", "minecraft:dragon_breath", "item.melvenix.unique.titan_blood", 43, 2, 0, 1, "strength", ArmorerRarity.UNCOMMON),
            new ArmorerOffer("ghost_elixir", "minecraft:potion", "item.melvenix.unique.ghost_elixir", 30, 2, 0, 1, "ghost", ArmorerRarity.COMMON),
            new ArmorerOffer("return_crystal", "minecraft:ender_pearl", "item.melvenix.unique.return_crystal", 23, 3, 0, 1, "return", ArmorerRarity.COMMON),
            new ArmorerOffer("executioner_mark", "minecraft:firework_star", "item.melvenix.unique.executioner_mark", 37, 2, 0, 1, "executioner_mark", ArmorerRarity.RARE),
            new ArmorerOffer("repair_orb", "minecraft:magma_cream", "item.melvenix.unique.repair_orb", 47, 2, 0, 1, "repair_all", ArmorerRarity.COMMON),
            new ArmorerOffer("black_contract", "minecraft:writable_book", "item.melvenix.unique.black_contract", 53, 1, 0, 1, "reward_boost", ArmorerRarity.RARE),
            new ArmorerOffer("armorer_crate", "minecraft:chest", "item.melvenix.unique.armorer_crate", 42, 1, 0, 1, "random_unique", ArmorerRarity.RARE)
    );

    /**
     * Has only static members, so it is never instantiated.
     */
    private ArmorerCatalog() {}

    public static List<ArmorerOffer> rotation(int key) {
        // The same key always gives the same seed, and so the same rotation over the same pools.
        // key * 131L is computed in long arithmetic; e.g. key 2 gives seed 3567566877 + 262.
        Random rnd = new Random(3567566877L + key * 131L);
        List<ArmorerOffer> vanilla = new ArrayList<>(ALL);
        List<ArmorerOffer> mods = optionalModItems();
        List<ArmorerOffer> out = new ArrayList<>();
        // Takes six offers from the fixed pool first, then two from the mod pool.
        pickWeighted(vanilla, out, 6, rnd);
        pickWeighted(mods, out, 2, rnd);
        // Fills any slots the mod pool left empty from the fixed pool, then fills any still left
        // from mods. With no mod items, for example, this gives 6 + 0 + 2 = 8 fixed offers. Each
        // count is 8 minus what is already chosen, so the total never exceeds eight.
        pickWeighted(vanilla, out, 8 - out.size(), rnd);
        pickWeighted(mods, out, 8 - out.size(), rnd);
        // Returns the result as an unmodifiable list.
        return List.copyOf(out);
    }

    private static void pickWeighted(List<ArmorerOffer> pool, List<ArmorerOffer> out, int count, Random rnd) {
        // Removes offers already chosen first, so a pool drawn from twice never repeats an offer;
        // records compare by their fields.
        List<ArmorerOffer> left = new ArrayList<>(pool); left.removeAll(out);
        while (count-- > 0 && !left.isEmpty()) {
            // Roulette selection over rarity weights. The total is recomputed on each draw because
            // left shrinks.
            int total = left.stream().mapToInt(x -> x.rarity().weight).sum();
            // nextInt needs a positive bound. Every weight is at least 1, so the total is positive
            // whenever left is non-empty.
            int roll = rnd.nextInt(Math.max(1, total));
            int at = 0; ArmorerOffer chosen = left.get(0);
            // Walks the running sum of weights until the roll falls below it. E.g. with weights
            // 55, 12 and 5 (total 72), a roll of 60 passes 55 and stops at 67, choosing the second
            // offer. chosen starts as the first entry in case the loop ends without a break.
            for (ArmorerOffer x : left) { at += x.rarity().weight; if (roll < at) { chosen = x; break; } }
            out.add(chosen); left.remove(chosen);
        }
    }

    /**
     * Builds offers from every registered item of other mods that is a tiered tool, armor, bow,
     * crossbow or shield. Vanilla and melvenix items are excluded.
     */
    private static List<ArmorerOffer> optionalModItems() {
        // Namespaces listed here are exempt from the surcharge of 7 added to base prices below.
        Set<String> explicit = Set.of("aquamirae", "blue_skies", "born_in_chaos_v1", "cataclysm", "irons_spellbooks",
                "legendary_monsters", "mowziesmobs", "samurai_dynasty", "sophisticatedbackpacks");
        List<ArmorerOffer> out = new ArrayList<>();
        // Mod offers follow registry iteration order, which together with the seed decides which
        // of them are drawn.
        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            // Skips the vanilla and melvenix namespaces.
            if (id == null || "minecraft".equals(id.m_135827_()) || "melvenix".equals(id.m_135827_())) continue;
            boolean recognized = item instanceof TieredItem || item instanceof ArmorItem
                    || item instanceof BowItem || item instanceof CrossbowItem || item instanceof ShieldItem;
            if (!recognized) continue;
            // Negative durability is clamped to zero, which lands in UNCOMMON.
            int durability = Math.max(0, item.m_41462_());
            // Tiers: at least 1800 gives LEGENDARY, at least 1000 EPIC, at least 500 RARE,
            // otherwise UNCOMMON; e.g. durability 1561 gives EPIC.
            ArmorerRarity r = durability >= 1800 ? ArmorerRarity.LEGENDARY : durability >= 1000 ? ArmorerRarity.EPIC
                    : durability >= 500 ? ArmorerRarity.RARE : ArmorerRarity.UNCOMMON;
            // floorMod keeps the hash term in 0..53 even for negative hashes, so base is 53..106,
            // or 60..113 outside the listed namespaces. String.hashCode is fixed by the Java spec,
            // so a given id always gets the same price.
            int base = 53 + Math.floorMod(id.toString().hashCode(), 54) + (explicit.contains(id.m_135827_()) ? 0 : 7);
            // Armor gets no uses, shields 12, bows and crossbows 40, and the remaining tiered
            // tools 80.
            int uses = item instanceof ArmorItem ? 0 : item instanceof ShieldItem ? 12 : item instanceof BowItem || item instanceof CrossbowItem ? 40 : 80;
            String fx = item instanceof PickaxeItem || item instanceof ShovelItem ? "fortune" : item instanceof ShieldItem ? "shield" : "none";
            // The offer id joins the namespace and path. Stock is 1, bonus damage is 0, and the
            // item's description id serves as the name key.
            out.add(new ArmorerOffer("mod_" + id.m_135827_() + "_" + id.m_135815_(), id.toString(), item.m_5524_(),
                    base, 1, 0, uses, fx, r));
        }
        return out;
    }
}
