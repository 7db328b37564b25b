/*
 * Shows the latest party member list from the server as a scaled, movable overlay and reuses the
 * same drawing for the editor preview. Packets replace the list and stamp its arrival time, and
 * the render hook draws only while that data is fresh. Position, scale and visibility are public
 * static fields that PartyHudEditor and PartyHudKey read and write.
 */
package com.melvenix.client;

import com.melvenix.network.GuildNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="melvenix", bus=Mod.EventBusSubscriber.Bus.FORGE, value=Dist.CLIENT)
public final class PartyHudOverlay {
    /**
     * Replaced wholesale on each packet with an immutable copy, so drawing never sees a partial
     * update.
     */
    private static List<GuildNetwork.HudMember> members = List.of();
    /**
     * Arrival time in milliseconds, used to hide the HUD once packets stop arriving.
     */
    private static long receivedAt = 0L;
    public static boolean visible = true;
    public static int x = 8, y = 12; public static float scale = 1.0F;

    public static void accept(GuildNetwork.PartyHudPacket packet) {
        members = List.copyOf(packet.members());
        receivedAt = System.currentTimeMillis();
    }

    public static void drawPreview(GuiGraphics graphics) { draw(graphics, Minecraft.m_91087_(), true); }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // The HUD is skipped when toggled off, when there is no player, when that options flag is
        // set, when any screen is open, when the last packet is over 3.5 seconds old, or when the
        // list is empty.
        if (!visible || mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null
                || System.currentTimeMillis() - receivedAt > 3500L || members.isEmpty()) return;
        draw(event.getGuiGraphics(), mc, false);
    }

    private static void draw(GuiGraphics graphics, Minecraft mc, boolean preview) {
        // Push, translate and scale make every coordinate below local and unscaled; the pop at the
        // end restores the pose for other GUI drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        int yy = 0;
        graphics.m_280056_(mc.f_91062_, "PARTY", 4, 1, 0xE4C58A, false);
        // Rows start 16 below the header and each takes 47, so the third member sits at local 110,
        // which is 165 pixels below y at scale 1.5.
        yy = 16;
        // The preview with no members draws one placeholder row so there is still something to
        // drag.
        if (preview && members.isEmpty()) {
            graphics.m_280056_(mc.f_91062_, "Arrastra para mover el HUD", 8, yy + 9, 0xE4C58A, false);
            yy += 47;
        } else {
            for (GuildNetwork.HudMember member : members) {
                PlayerInfo info = mc.m_91403_() == null ? null : mc.m_91403_().m_104949_(member.id());
        // The face is drawn only when the tab list has info for the member's id, so unknown
        // players get a name without a face.
        if (info != null) {
                    ResourceLocation skin = info.m_105337_();
                    // The two blits scale the 8×8 skin face and its overlay layer of a 64×64 skin
                    // to 25×25, drawn on top of each other.
                    graphics.m_280411_(skin, 4, yy + 6, 25, 25, 8F, 8F, 8, 8, 64, 64);
                    graphics.m_280411_(skin, 4, yy + 6, 25, 25, 40F, 8F, 8, 8, 64, 64);
        }
                graphics.m_280056_(mc.f_91062_, mc.f_91062_.m_92834_(member.name(), 126), 34, yy + 3,
                        member.online() ? 0xF4E4C5 : 0x999999, false);
                // Offline members get a grey name, "Desconectado", and no health bar or stats.
                String subtitle = member.online() ? member.playerClass() + " " + member.classLevel() : "Desconectado";
                graphics.m_280056_(mc.f_91062_, mc.f_91062_.m_92834_(subtitle, 125), 34, yy + 14, 0xBBAF9C, false);
                if (member.online()) {
                    bar(graphics, 34, yy + 27, 125, 6, member.health(), member.maxHealth(), 0xFFBA3D48);
                    graphics.m_280056_(mc.f_91062_, "Muertes: " + member.deaths(), 34, yy + 35, 0xE4C58A, false);
                    graphics.m_280056_(mc.f_91062_, "ARM " + member.armor(), 116, yy + 35, 0xBBC6D4, false);
                }
                yy += 47;
            }
        }
        graphics.m_280168_().m_85849_();
    }

    /**
     * Draws the dark track first and then the fill over it.
     */
    private static void bar(GuiGraphics graphics, int x, int y, int w, int h, float value, float max, int color) {
        graphics.m_280509_(x, y, x + w, y + h, 0xFF28282D);
        if (max > 0) {
            // The fill fraction is clamped to 0–1, so a value of 15 out of 20 on a 125-wide bar
            // fills (int) 93.75 = 93 pixels; when max is zero or less, only the track is drawn.
            int fill = (int)(w * Math.max(0, Math.min(1, value / max)));
            graphics.m_280509_(x, y, x + fill, y + h, color);
        }
    }
}
