/*
 * Registers the guild card, the two contract items and two spawn items, plus the mod's creative
 * tab. The tab lists those items, the block items from ModBlocks and three vanilla items. The
 * tab's contents read ModBlocks items, so ModBlocks must also be registered for the tab to fill.
 */
package com.melvenix.registry;

import com.melvenix.item.EntitySpawnItem;
import com.melvenix.item.GuildCardItem;
import com.melvenix.item.GuildContractItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "melvenix");
    /**
     * Tabs are registered through a vanilla registry key rather than a ForgeRegistries entry.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "melvenix");

    public static final RegistryObject<Item> GUILD_CARD = ITEMS.register("guild_card",
            () -> new GuildCardItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> GUILD_CONTRACT = ITEMS.register("guild_contract",
            () -> new GuildContractItem(new Item.Properties().m_41487_(1)));

    /**
     * Uses the same item class as GUILD_CONTRACT; only the registry name differs.
     */
    public static final RegistryObject<Item> PROMOTION_CONTRACT = ITEMS.register("promotion_contract",
            () -> new GuildContractItem(new Item.Properties().m_41487_(1)));

    /**
     * These initializers call spawn, which registers on ITEMS, so ITEMS must stay declared above
     * them.
     */
    public static final RegistryObject<Item> SPAWN_RECEPTIONIST = spawn("spawn_receptionist", "melvenix:receptionist");
    public static final RegistryObject<Item> SPAWN_ARMORER = spawn("spawn_armorer", "melvenix:armorer");

    public static final RegistryObject<CreativeModeTab> MELVENIX_TAB = TABS.register("melvenix",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.melvenix"))
                    .m_257737_(() -> new ItemStack(GUILD_CARD.get()))
                    .m_257501_((params, output) -> {
                        // Runs when the tab's contents are built, after registration, so each
                        // get() resolves; items appear in this order.
                        output.m_246326_(GUILD_CARD.get());
                        output.m_246326_(GUILD_CONTRACT.get());
                        output.m_246326_(PROMOTION_CONTRACT.get());
                        output.m_246326_(ModBlocks.GUILD_PROTECTION_ITEM.get());
                        output.m_246326_(ModBlocks.QUEST_BOARD_ITEM.get());
                        output.m_246326_(ModBlocks.RANKING_BOARD_ITEM.get());
                        output.m_246326_(SPAWN_RECEPTIONIST.get());
                        output.m_246326_(SPAWN_ARMORER.get());
                        output.m_246326_(Items.f_42608_);
                        output.m_246326_(Items.f_42642_);
                        output.m_246326_(Items.f_42604_);
                    })
                    .m_257652_());

    /**
     * Spawn items stack to 64 and pass the entity id along as a string.
     */
    private static RegistryObject<Item> spawn(String id, String entity) {
        return ITEMS.register(id, () -> new EntitySpawnItem(entity, new Item.Properties().m_41487_(64)));
    }

    private ModItems() {}

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }
}
