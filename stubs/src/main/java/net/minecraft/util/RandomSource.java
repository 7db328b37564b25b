// Stand-in for Minecraft's RandomSource (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.util;

import java.util.Random;

/** A random number source; a seeded one gives the same sequence for the same seed. */
public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return of(new Random(seed)); }

    private static RandomSource of(Random r) {
        return new RandomSource() {
            @Override public int m_188503_(int bound) { return r.nextInt(bound); }
            @Override public double m_188500_() { return r.nextDouble(); }
            @Override public float m_188501_() { return r.nextFloat(); }
            @Override public boolean m_188499_() { return r.nextBoolean(); }
        };
    }

    /** nextInt(bound): 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);
    /** nextDouble in [0, 1) */
    double m_188500_();
    /** nextFloat in [0, 1) */
    float m_188501_();
    /** nextBoolean */
    boolean m_188499_();
}
