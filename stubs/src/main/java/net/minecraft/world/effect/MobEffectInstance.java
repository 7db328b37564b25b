// Stand-in for Minecraft's MobEffectInstance (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.effect;

/** An effect on an entity: which, for how many more ticks, at which amplifier (0 is level I). */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        // Ambient, visible and showIcon are dropped here, unlike Minecraft, which keeps them.
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }
    @Override public String toString() { return effect + " x" + (amplifier + 1) + ", " + duration + " ticks"; }
}
