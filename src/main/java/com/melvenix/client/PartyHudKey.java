/*
 * Declares the two client key mappings for the party HUD and acts on them each client tick. One
 * nested subscriber registers the mappings on the mod bus, and the other polls them on the Forge
 * bus, where it also loads the saved HUD preferences on the first tick.
 */
package com.melvenix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class PartyHudKey {
    public static final KeyMapping EDIT = new KeyMapping("key.melvenix.party_hud_edit", InputConstants.Type.KEYSYM, 74, "key.categories.melvenix");
    public static final KeyMapping TOGGLE = new KeyMapping("key.melvenix.party_hud", InputConstants.Type.KEYSYM, 72, "key.categories.melvenix");

    @Mod.EventBusSubscriber(modid="melvenix", bus=Mod.EventBusSubscriber.Bus.MOD, value=Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent public static void register(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE); event.register(EDIT);
        }
    }

    @Mod.EventBusSubscriber(modid="melvenix", bus=Mod.EventBusSubscriber.Bus.FORGE, value=Dist.CLIENT)
    public static final class Input {
        /**
         * Preferences are loaded lazily on the first end-of-tick, once the game instance and its
         * directory exist, rather than at class load.
         */
        private static boolean loaded = false;
        @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            if (!loaded) { loaded = true; PartyHudEditor.load(); }
            while (TOGGLE.m_90859_()) PartyHudOverlay.visible = !PartyHudOverlay.visible;
            while (EDIT.m_90859_()) Minecraft.m_91087_().m_91152_(new PartyHudEditor());
        }
    }
}
