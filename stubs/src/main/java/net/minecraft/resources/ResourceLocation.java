// Stand-in for Minecraft's ResourceLocation (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.resources;

/**
 * Unlike the game's class, this one does not implement Comparable, so locations have no natural
 * sort order.
 */
public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // A bad character throws IllegalArgumentException here, where the game throws its own
        // ResourceLocationException.
        if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) { this(split(id)[0], split(id)[1]); }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new String[]{"minecraft", id} : new String[]{i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1)};
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        }
        return true;
    }

    /** tryParse: null when the text is not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        if (id == null) return null;
        String[] p = split(id);
        return valid(p[0], false) && valid(p[1], true) ? new ResourceLocation(p[0], p[1]) : null;
    }

    /** getNamespace */
    public String m_135827_() { return namespace; }
    /** getPath */
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
