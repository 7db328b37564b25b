/*
 * Registers the menu types for the quest board, ranking board, guild card, receptionist and
 * armorer. Each factory receives the window id, the inventory and an extra buffer.
 */
package com.melvenix.registry;

import com.melvenix.menu.ArmorerMenu;
import com.melvenix.menu.GuildCardMenu;
import com.melvenix.menu.QuestBoardMenu;
import com.melvenix.menu.RankingBoardMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types for the "melvenix" namespace. Most factories ignore the extra network buffer.
 */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "melvenix");

    public static final RegistryObject<MenuType<QuestBoardMenu>> QUEST_BOARD =
            MENUS.register("quest_board", () -> IForgeMenuType.create((id, inv, data) -> new QuestBoardMenu(id, inv)));

    /**
     * The only factory that passes the extra buffer through, so whatever opens this menu must
     * write the data RankingBoardMenu's constructor reads.
     */
    public static final RegistryObject<MenuType<RankingBoardMenu>> RANKING_BOARD =
            MENUS.register("ranking_board", () -> IForgeMenuType.create(RankingBoardMenu::new));

    public static final RegistryObject<MenuType<GuildCardMenu>> GUILD_CARD =
            MENUS.register("guild_card", () -> IForgeMenuType.create((id, inv, data) -> new GuildCardMenu(id, inv)));

    /**
     * Reuses QuestBoardMenu with an extra true argument, but as a menu type separate from
     * QUEST_BOARD.
     */
    public static final RegistryObject<MenuType<QuestBoardMenu>> RECEPTIONIST =
            MENUS.register("receptionist", () -> IForgeMenuType.create((id, inv, data) -> new QuestBoardMenu(id, inv, true)));

    public static final RegistryObject<MenuType<ArmorerMenu>> ARMORER =
            MENUS.register("armorer", () -> IForgeMenuType.create((id, inv, data) -> new ArmorerMenu(id, inv)));

    private ModMenus() {}

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
