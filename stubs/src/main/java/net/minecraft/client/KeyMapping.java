// Stand-in for Minecraft's KeyMapping (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final Map<Integer, List<KeyMapping>> BY_KEY = new HashMap<>();
    public final String name;
    public final int key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        BY_KEY.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public void click() { clicks++; }

    // A press of the key with this code clicks every mapping bound to it.
    public static void click(int key) { BY_KEY.getOrDefault(key, List.of()).forEach(KeyMapping::click); }
}
