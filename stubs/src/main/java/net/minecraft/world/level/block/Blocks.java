// Stand-in for Minecraft's Blocks (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks the mod names: as constants, and by id for the block items its contracts ask for and the plains house template. */
public final class Blocks {
    private Blocks() {}
    public static final Block f_50016_ = reg("air", 0, true);
    public static final Block f_50493_ = reg("dirt", 0.5F, false);
    public static final Block f_50062_ = reg("sandstone", 0.8F, false);
    public static final Block f_50127_ = reg("snow_block", 0.2F, false);
    public static final Block f_50141_ = reg("glowstone", 0.3F, false);
    /**
     * Doors here have no state properties, unlike the game's, which have facing, half, hinge, open
     * and powered.
     */
    public static final Block f_50154_ = reg("oak_door", 3, false);
    public static final Block f_50484_ = reg("spruce_door", 3, false);
    public static final Block f_50485_ = reg("birch_door", 3, false);
    public static final Block f_50486_ = reg("jungle_door", 3, false);
    public static final Block f_50487_ = reg("acacia_door", 3, false);
    public static final Block f_50488_ = reg("dark_oak_door", 3, false);
    public static final Block f_50166_ = reg("iron_door", 5, false);
    public static final Block f_220853_ = reg("mangrove_door", 3, false);
    public static final Block f_271169_ = reg("cherry_door", 3, false);
    public static final Block f_50677_ = reg("structure_block", -1, false);
    public static final Block f_50678_ = reg("jigsaw", -1, false);
    public static final Block f_220855_ = reg("sculk", 0.2F, false);
    public static final Block f_152500_ = reg("sculk_sensor", 1.5F, false);
    public static final Block f_220858_ = reg("sculk_catalyst", 3, false);

    static {
        // All get hardness 1 here, unlike the game's values, such as 5 for anvil and 30 for
        // ancient debris.
        for (String id : new String[]{"anvil", "bookshelf", "enchanting_table", "pumpkin", "chest", "ancient_debris", "packed_ice", "brown_mushroom", "sugar_cane", "oak_planks"})
            reg(id, 1, false);
    }

    private static Block reg(String id, float hardness, boolean replaceable) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.m_284310_().m_60913_(hardness, hardness);
        if (replaceable) p.m_280170_();
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), new Block(p));
    }
}
