// Stand-in for Minecraft's GameProfileCache (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

/** Names of every player who ever joined, kept in usercache.json so offline players can still be named. */
public class GameProfileCache {
    private static final Gson GSON = new Gson();
    private final Path file;
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.isRegularFile(file)) {
                JsonObject o = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
                // Reads a uuid-to-name object; the game's usercache.json is an array of name, uuid
                // and expiry entries.
                if (o != null) o.entrySet().forEach(e -> byId.put(UUID.fromString(e.getKey()), new GameProfile(UUID.fromString(e.getKey()), e.getValue().getAsString())));
            }
        } catch (IOException | RuntimeException e) { throw new IllegalStateException("Could not read " + file, e); }
    }

    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(byId.get(id)); }
    public void m_11061_(GameProfile profile) { byId.put(profile.getId(), profile); }

    public void save() {
        JsonObject o = new JsonObject();
        byId.forEach((id, p) -> o.addProperty(id.toString(), p.getName()));
        try { Files.createDirectories(file.getParent()); Files.writeString(file, GSON.toJson(o), StandardCharsets.UTF_8); }
        catch (IOException e) { throw new IllegalStateException("Could not write " + file, e); }
    }
}
