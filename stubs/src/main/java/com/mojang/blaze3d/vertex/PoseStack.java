// Stand-in for Minecraft's PoseStack (see README): plain behaviour for the mod's callers, not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

// Keeps a 2D translate and scale so recorded draws carry screen positions.
public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    private float tx, ty, sx = 1F, sy = 1F;

    public void m_85836_() { saved.push(new float[]{tx, ty, sx, sy}); }

    public void m_85849_() { float[] s = saved.pop(); tx = s[0]; ty = s[1]; sx = s[2]; sy = s[3]; }

    /**
     * Drops z, unlike Minecraft's, which also moves along z.
     */
    public void m_252880_(float x, float y, float z) { tx += x * sx; ty += y * sy; }

    public void m_85841_(float x, float y, float z) { sx *= x; sy *= y; }

    public int x(float x) { return Math.round(tx + x * sx); }

    public int y(float y) { return Math.round(ty + y * sy); }

    public int w(float w) { return Math.round(w * sx); }

    public int h(float h) { return Math.round(h * sy); }
}
