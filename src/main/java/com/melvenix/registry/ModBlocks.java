/*
 * Registers the guild protection block, the quest board and the ranking board, plus a placeable
 * item for each. Deferred registers create them only when the mod bus fires registration. Each
 * item supplier calls its block's get(), which works because Forge fills the block registry before
 * the item registry.
 */
package com.melvenix.registry;

import com.melvenix.block.GuildProtectionBlock;
import com.melvenix.block.QuestBoardBlock;
import com.melvenix.block.RankingBoardBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks and their items for the "melvenix" namespace. Both registers must be attached to the
 * mod bus through register.
 */
public final class ModBlocks {
    /**
     * This is a separate register for the same item registry as ModItems, and both use the
     * "melvenix" namespace, so item paths must stay distinct across the two classes.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "melvenix");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "melvenix");

    /**
     * Breakable, with hardness 5 and blast resistance 1200; its item stacks to one.
     */
    public static final RegistryObject<Block> GUILD_PROTECTION = BLOCKS.register("guild_protection",
            () -> new GuildProtectionBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(5.0F, 1200.0F)));

    public static final RegistryObject<Item> GUILD_PROTECTION_ITEM = ITEMS.register("guild_protection",
            () -> new BlockItem(GUILD_PROTECTION.get(), new Item.Properties().m_41487_(1)));

    /**
     * A hardness of -1 makes the block unbreakable, and the very large resistance means explosions
     * don't destroy it.
     */
    public static final RegistryObject<Block> QUEST_BOARD = BLOCKS.register("quest_board",
            () -> new QuestBoardBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    /**
     * Uses the same properties as the quest board.
     */
    public static final RegistryObject<Block> RANKING_BOARD = BLOCKS.register("ranking_board",
            () -> new RankingBoardBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(-1.0F, 3600000.0F).m_60955_()));

    public static final RegistryObject<Item> RANKING_BOARD_ITEM = ITEMS.register("ranking_board",
            () -> new BlockItem(RANKING_BOARD.get(), new Item.Properties()));

    public static final RegistryObject<Item> QUEST_BOARD_ITEM = ITEMS.register("quest_board",
            () -> new BlockItem(QUEST_BOARD.get(), new Item.Properties()));

    private ModBlocks() {}

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }
}
