// Stand-in for Minecraft's Minecraft (the client) (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;

// The one local client. The host sets the player and level with setLevel, shows screens with
// m_91152_ and calls tick() and render() each frame.
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public File f_91069_ = FMLPaths.GAMEDIR.get().toFile();
    // Scaled GUI size screens are laid out in.
    public int guiWidth = 480, guiHeight = 270;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // Joins (or, with nulls, leaves) a world as the given local player.
    public void setLevel(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        f_91072_ = player == null ? null : new MultiPlayerGameMode();
    }

    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public void m_91152_(Screen screen) {
        // Unlike the game, the old screen's removed() is not called.
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void tick() { if (f_91080_ != null) f_91080_.m_86600_(); }

    // One frame: the HUD (RenderGuiEvent.Post on the game bus), then the open screen on top.
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        // Only Post is posted; Forge posts RenderGuiEvent.Pre before the HUD too.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0F);
        return g;
    }
}
