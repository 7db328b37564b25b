// Stand-in for Minecraft's GuiGraphics (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

// Draws nothing: keeps each thing it was asked to draw, at its screen position, for a run to read.
public class GuiGraphics {
    public record Drawn(String kind, String text, int x, int y, int w, int h, int color, ItemStack item) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    private void add(String kind, String text, int x, int y, int w, int h, int color, ItemStack item) {
        drawn.add(new Drawn(kind, text, pose.x(x), pose.y(y), pose.w(w), pose.h(h), color, item));
    }

    // The texts drawn, in order, with formatting codes taken out.
    public List<String> strings() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) if (d.kind.equals("text")) out.add(d.text.replaceAll("\u00a7.?", ""));
        return out;
    }

    public PoseStack m_280168_() { return pose; }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.m_92895_(text);
        add("text", text, x, y, w, 9, color, null);
        return x + w;
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { add("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null); }

    public void m_280637_(int x, int y, int w, int h, int color) { add("outline", null, x, y, w, h, color, null); }

    public void m_280480_(ItemStack stack, int x, int y) { add("item", null, x, y, 16, 16, 0, stack); }

    /**
     * Records one entry even when the count is 1. The game draws the count text only when it is
     * not 1 or when a text is given, and it also draws a durability bar.
     */
    public void m_280302_(Font font, ItemStack stack, int x, int y, String count) { add("decorations", count, x, y, 16, 16, 0, stack); }

    // A hovered stack's tooltip: its name, the item's hover text, then what ItemTooltipEvent adds, one text line each.
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.m_91087_();
        // The lines hold only the stack's name and the item's hover text, using the normal tooltip
        // flag. The game's tooltip also lists things such as enchantments and attribute modifiers,
        // and it uses the advanced flag when that option is on.
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        stack.m_41720_().m_7373_(stack, mc.f_91073_, lines, TooltipFlag.f_256752_);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.f_91074_, lines));
        for (int i = 0; i < lines.size(); i++) m_280614_(font, lines.get(i), x + 12, y - 12 + i * 10, 0xFFFFFF, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { add("blit", texture.toString(), x, y, w, h, 0, null); }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) { add("blit", texture.toString(), x, y, w, h, 0, null); }
}
