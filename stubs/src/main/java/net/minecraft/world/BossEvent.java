// Stand-in for Minecraft's BossEvent (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name and progress (0..1); colour and style are not drawn here. */
public abstract class BossEvent {
    public enum BossBarColor { RED }
    public enum BossBarOverlay { PROGRESS, NOTCHED_10 }
    protected Component name;
    protected float progress = 1;

    /**
     * Colour and overlay are dropped here, unlike Minecraft's BossEvent, which keeps them.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; }
    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public void m_142711_(float progress) { this.progress = progress; }
}
