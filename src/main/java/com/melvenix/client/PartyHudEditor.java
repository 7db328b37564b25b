/*
 * Provides a screen for moving and resizing the party HUD, and loads and saves its position, scale
 * and visibility in a properties file. The static fields of PartyHudOverlay are the shared state:
 * load fills them, and the drag handlers and buttons change them. Every scale change, the end of
 * each drag, and closing the screen write all four values back.
 */
package com.melvenix.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PartyHudEditor extends Screen {
    private boolean dragging;

    public PartyHudEditor() { super(Component.m_237113_("Melvenix - Ajustar HUD")); }

    /**
     * The file sits in the config folder under the game directory.
     */
    private static Path config() {
        return Minecraft.m_91087_().f_91069_.toPath().resolve("config/melvenix-party-hud.properties");
    }

    /**
     * A missing file leaves the overlay defaults untouched. A parse error is swallowed after any
     * earlier fields have already been assigned, so a bad "y" still keeps a loaded "x".
     */
    public static void load() {
        try {
            Properties p = new Properties();
            if (Files.exists(config())) {
                try (InputStream in = Files.newInputStream(config())) { p.load(in); }
                PartyHudOverlay.x = Integer.parseInt(p.getProperty("x", "8"));
                PartyHudOverlay.y = Integer.parseInt(p.getProperty("y", "12"));
                // Scale is clamped to 0.5–2.5 here as well, so a hand-edited 4 loads as 2.5.
                PartyHudOverlay.scale = Math.max(0.5F, Math.min(2.5F, Float.parseFloat(p.getProperty("scale", "1"))));
                PartyHudOverlay.visible = Boolean.parseBoolean(p.getProperty("visible", "true"));
            }
        } catch (Exception ignored) { }
    }

    /**
     * Write failures are ignored silently, and the in-memory values stay as they are.
     */
    private static void save() {
        try {
            Files.createDirectories(config().getParent());
            Properties p = new Properties();
            p.setProperty("x", Integer.toString(PartyHudOverlay.x));
            p.setProperty("y", Integer.toString(PartyHudOverlay.y));
            p.setProperty("scale", Float.toString(PartyHudOverlay.scale));
            p.setProperty("visible", Boolean.toString(PartyHudOverlay.visible));
            try (OutputStream out = Files.newOutputStream(config())) { p.store(out, "Melvenix party HUD preferences"); }
        } catch (Exception ignored) { }
    }

    /**
     * Three 74-wide buttons with 6-pixel gaps sit 38 pixels above the bottom, spanning center-116
     * to center+118; "Guardar" just closes the screen, and closing saves.
     */
    @Override protected void m_7856_() {
        int center = this.f_96543_ / 2;
        this.m_142416_(Button.m_253074_(Component.m_237113_("- Tamaño"), b -> changeScale(-0.1F))
                .m_252987_(center - 116, this.f_96544_ - 38, 74, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+ Tamaño"), b -> changeScale(0.1F))
                .m_252987_(center - 36, this.f_96544_ - 38, 74, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Guardar"), b -> this.m_7379_())
                .m_252987_(center + 44, this.f_96544_ - 38, 74, 20).m_253136_());
    }

    /**
     * The new scale is rounded to one decimal to stop float drift, so 1.0 + 0.1 gives exactly 1.1.
     * It is then clamped, so +0.1 at 2.5 stays at 2.5.
     */
    private void changeScale(float delta) {
        PartyHudOverlay.scale = Math.max(0.5F, Math.min(2.5F, Math.round((PartyHudOverlay.scale + delta) * 10.0F) / 10.0F));
        save();
    }

    /**
     * The preview draws after the widgets so it sits above the buttons; a scale of 1.2 is labelled
     * "120%".
     */
    @Override public void m_88315_(GuiGraphics graphics, int mx, int my, float partial) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mx, my, partial);
        PartyHudOverlay.drawPreview(graphics);
        graphics.m_280137_(this.f_96547_, "Arrastra el HUD para moverlo", this.f_96543_ / 2, 14, 0xE4C58A);
        graphics.m_280137_(this.f_96547_, "Escala: " + Math.round(PartyHudOverlay.scale * 100) + "%", this.f_96543_ / 2, this.f_96544_ - 54, 0xFFFFFF);
    }

    /**
     * Only a left click inside the HUD box starts a drag; the box is 175×165 times the scale, so
     * it is 350×330 at scale 2.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (button == 0 && mx >= PartyHudOverlay.x && mx <= PartyHudOverlay.x + 175 * PartyHudOverlay.scale
                && my >= PartyHudOverlay.y && my <= PartyHudOverlay.y + 165 * PartyHudOverlay.scale) {
            dragging = true;
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (dragging && button == 0) {
            // Each drag event adds its rounded delta and clamps x to [0, width-20], so at least 20
            // pixels of the HUD's left edge stay on screen; y is clamped the same way.
            PartyHudOverlay.x = Math.max(0, Math.min(this.f_96543_ - 20, PartyHudOverlay.x + (int) Math.round(dx)));
            PartyHudOverlay.y = Math.max(0, Math.min(this.f_96544_ - 20, PartyHudOverlay.y + (int) Math.round(dy)));
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override public boolean m_6348_(double mx, double my, int button) {
        // Any button release ends a drag and saves once, instead of saving on every move.
        if (dragging) { dragging = false; save(); return true; }
        return super.m_6348_(mx, my, button);
    }

    @Override public void m_7379_() { save(); super.m_7379_(); }
}
