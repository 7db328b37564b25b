// Stand-in for Minecraft's BossEvent (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name, progress (0..1), colour and style. */
public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
    protected Component name;
    protected float progress = 1;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; this.color = color; this.overlay = overlay; }
    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
    public BossBarColor m_18862_() { return color; }
    public BossBarOverlay m_18863_() { return overlay; }
}
