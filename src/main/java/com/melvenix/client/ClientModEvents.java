/*
 * Registers, during client setup, which screen opens for each of five menu types and which
 * renderer draws the receptionist and armorer entities.
 */
package com.melvenix.client;

import com.melvenix.registry.ModEntities;
import com.melvenix.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "melvenix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent e) {
        // Registrations go through enqueueWork, which defers them to the main thread instead of
        // running them on the parallel setup thread.
        e.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.QUEST_BOARD.get(),
                    QuestBoardScreen::new);
            // The receptionist menu is shown with the quest board screen.
            MenuScreens.m_96206_(ModMenus.RECEPTIONIST.get(),
                    (menu, inventory, title) -> new QuestBoardScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.GUILD_CARD.get(),
                    GuildCardScreen::new);
            MenuScreens.m_96206_(ModMenus.RANKING_BOARD.get(),
                    RankingBoardScreen::new);
            MenuScreens.m_96206_(ModMenus.ARMORER.get(),
                    ArmorerScreen::new);
            // Both NPC types share GuildNpcRenderer; only the string passed to it differs per
            // entity.
            EntityRenderers.m_174036_(ModEntities.RECEPTIONIST.get(), context -> new GuildNpcRenderer<>(context, "receptionist"));
            EntityRenderers.m_174036_(ModEntities.ARMORER.get(), context -> new GuildNpcRenderer<>(context, "armorer"));
        });
    }
}
