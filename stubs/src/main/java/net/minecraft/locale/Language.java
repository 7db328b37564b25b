// Stand-in for Minecraft's Language (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Translations from every assets/<namespace>/lang/en_us.json on the classpath, loaded on first use. */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(Language.class.getClassLoader());
        return instance;
    }

    private Language(ClassLoader loader) {
        try {
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (!url.getProtocol().equals("file")) continue; // runs here use the build's class folders, not a jar
                try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                    for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                        try (InputStream in = Files.newInputStream(lang)) { load(in); }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            // A read or parse failure ends in an exception here; the game's default language logs
            // the error and goes on without those strings.
            throw new IllegalStateException("Cannot read language files", e);
        }
    }

    private void load(InputStream in) {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        o.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
