// Stand-in for Minecraft's Items (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** The vanilla items the mod names: as constants, and by id (with the class each id's use needs). */
public final class Items {
    private Items() {}
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    /**
     * Bows, crossbows, tools and armor here carry only durability, plus type and defense for
     * armor; unlike the game, none has a tier, attack damage or a draw-and-shoot use.
     */
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42717_ = reg("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    public static final Item f_42420_ = reg("wooden_sword", new SwordItem(new Item.Properties().m_41503_(59)));
    public static final Item f_42383_ = reg("iron_sword", new SwordItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42738_ = reg("tipped_arrow", new Item(new Item.Properties()));
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42516_ = reg("paper", new Item(new Item.Properties()));
    /**
     * This is a plain Item here, as are the snowball and potion below, so using it does nothing,
     * unlike the game's throw or drink.
     */
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /**
     * Skulls are plain Items here and place no block, unlike the game.
     */
    public static final Item f_42679_ = reg("wither_skeleton_skull", new Item(new Item.Properties()));
    public static final Item f_42681_ = reg("zombie_head", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties()));
    public static final Item f_42716_ = reg("heart_of_the_sea", new Item(new Item.Properties()));
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42735_ = reg("dragon_breath", new Item(new Item.Properties()));
    public static final Item f_220224_ = reg("echo_shard", new Item(new Item.Properties()));
    public static final Item f_42608_ = reg("zombie_spawn_egg", new SpawnEggItem(EntityType.f_20501_, new Item.Properties()));
    public static final Item f_42642_ = reg("skeleton_spawn_egg", new SpawnEggItem(EntityType.f_20524_, new Item.Properties()));
    public static final Item f_42604_ = reg("witch_spawn_egg", new SpawnEggItem(EntityType.f_20495_, new Item.Properties()));

    static {
        for (String id : new String[]{"netherite_sword:2031", "diamond_sword:1561"}) reg(name(id), new SwordItem(props(id)));
        for (String id : new String[]{"netherite_axe:2031", "iron_axe:250"}) reg(name(id), new AxeItem(props(id)));
        for (String id : new String[]{"netherite_pickaxe:2031", "iron_pickaxe:250"}) reg(name(id), new PickaxeItem(props(id)));
        reg("netherite_hoe", new HoeItem(props(":2031")));
        reg("diamond_shovel", new ShovelItem(props(":1561")));
        reg("shield", new ShieldItem(props(":336")));
        reg("diamond_helmet", new ArmorItem(ArmorItem.Type.HELMET, 3, props(":363")));
        reg("golden_helmet", new ArmorItem(ArmorItem.Type.HELMET, 2, props(":77")));
        reg("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, 8, props(":528")));
        reg("netherite_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, 8, props(":592")));
        reg("iron_leggings", new ArmorItem(ArmorItem.Type.LEGGINGS, 5, props(":225")));
        reg("diamond_boots", new ArmorItem(ArmorItem.Type.BOOTS, 3, props(":429")));
        reg("iron_boots", new ArmorItem(ArmorItem.Type.BOOTS, 2, props(":195")));
        for (String id : new String[]{"anvil", "bookshelf", "enchanting_table", "pumpkin", "chest", "ancient_debris", "packed_ice", "brown_mushroom", "sugar_cane", "sculk_catalyst"})
            reg(id, new BlockItem(BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("minecraft", id)), new Item.Properties()));
        for (String id : new String[]{"potion", "writable_book", "spyglass"}) reg(id, new Item(new Item.Properties().m_41487_(1)));
        for (String id : new String[]{"snowball", "honey_bottle"}) reg(id, new Item(new Item.Properties().m_41487_(16)));
        // These are plain Items here: unlike the game, food can't be eaten, and carrot, redstone,
        // string and sweet_berries place no block.
        for (String id : new String[]{"amethyst_shard", "arrow", "baked_potato", "beetroot", "blaze_powder", "blaze_rod", "bone", "bread", "carrot", "coal",
                "cocoa_beans", "cooked_beef", "cooked_chicken", "cooked_cod", "cooked_salmon", "diamond", "emerald", "ender_eye", "experience_bottle", "feather",
                "firework_star", "glistering_melon_slice", "glow_berries", "glowstone_dust", "gold_ingot", "golden_carrot", "gunpowder", "iron_ingot",
                "lapis_lazuli", "leather", "magma_cream", "melon_slice", "netherite_ingot", "netherite_scrap", "potato", "prismarine_crystals",
                "prismarine_shard", "pumpkin_pie", "quartz", "redstone", "rotten_flesh", "slime_ball", "spider_eye", "string", "sweet_berries",
                "tripwire_hook", "wheat"})
            reg(id, new Item(new Item.Properties()));
    }

    private static String name(String spec) { return spec.substring(0, spec.indexOf(':')); }
    private static Item.Properties props(String spec) { return new Item.Properties().m_41503_(Integer.parseInt(spec.substring(spec.indexOf(':') + 1))); }
    private static <T extends Item> T reg(String id, T item) { return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item); }
}
