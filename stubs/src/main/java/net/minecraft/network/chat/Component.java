// Stand-in for Minecraft's Component (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;
import net.minecraft.ChatFormatting;

/** A chat text: getString() gives its plain text, translation keys resolved through Language. */
public interface Component extends Message {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** translatable with %s arguments (Components or plain values). */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** JSON form of a component, as stored in NBT text fields. */
    class Serializer {
        private Serializer() {}

        /** toJson */
        public static String m_130703_(Component c) { return toTree(c).toString(); }

        /** fromJson; null for empty input. */
        public static MutableComponent m_130701_(String json) {
            return json == null || json.isBlank() ? null : fromTree(JsonParser.parseString(json));
        }

        private static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            if (!(c instanceof MutableComponent m)) { o.addProperty("text", c.getString()); return o; }
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) with.add(a instanceof Component ac ? toTree(ac) : new com.google.gson.JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            }
            for (ChatFormatting f : m.styles) o.addProperty("color", f.name().toLowerCase());
            if (!m.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : m.siblings) extra.add(toTree(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement e) {
            // A JSON array also lands here. getAsString then fails unless the array holds exactly
            // one element, while the game's serializer reads an array as its first component with
            // the rest appended.
            if (!e.isJsonObject()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonObject() ? fromTree(with.get(i)) : with.get(i).getAsString();
                c = m_237110_(o.get("translate").getAsString(), args);
            } else c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("color")) c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase()));
            if (o.has("extra")) for (JsonElement s : o.getAsJsonArray("extra")) c.m_7220_(fromTree(s));
            return c;
        }
    }
}
