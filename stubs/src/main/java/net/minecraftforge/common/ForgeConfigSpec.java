// Stand-in for Forge's ForgeConfigSpec (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/** Config values with defaults and ranges, read from a TOML file; values read as their defaults until loaded. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** The values as path=value, for the log. */
    @Override public String toString() { return values.stream().map(v -> String.join(".", v.path) + "=" + v.get()).toList().toString(); }

    /** Reads the file (writing it with defaults when missing); missing, mistyped or out-of-range entries are corrected and written back. */
    public void load(Path file) {
        // Forge's own ForgeConfigSpec has no load method: there Forge's config system reads the
        // file and hands the parsed config to the spec, while this stub reads the file, corrects
        // it and writes it back itself.
        try {
            CommentedConfig cfg;
            boolean changed = !Files.exists(file);
            if (changed) cfg = TomlFormat.newConfig();
            else try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { cfg = new TomlParser().parse(r); }
            for (ConfigValue<?> v : values) {
                Object raw = cfg.get(v.path);
                Object fixed = v.correct(raw);
                if (!Objects.equals(raw, fixed)) { cfg.set(v.path, fixed); changed = true; }
                v.loaded = fixed;
                if (v.comment != null) cfg.setComment(v.path, v.comment);
            }
            if (changed) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) { new TomlWriter().write(cfg, w); }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load config " + file, e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        /** Comment for the next value defined. */
        public Builder comment(String text) { comment = text; return this; }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(key(name), def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(key(name), def, min, max)); }

        private List<String> key(String name) { List<String> k = new ArrayList<>(path); k.add(name); return k; }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = (comment == null ? "" : " " + comment + "\n") + " Range: " + v.min + " ~ " + v.max;
            comment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def, min, max;
        String comment;
        Object loaded;

        ConfigValue(List<String> path, T def, T min, T max) { this.path = path; this.def = def; this.min = min; this.max = max; }

        /** The value to keep for what the file holds (null when absent). */
        abstract T correct(Object raw);

        @SuppressWarnings("unchecked")
        @Override public T get() { return loaded == null ? def : (T) loaded; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) { super(path, def, min, max); }

        @Override Integer correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return def;
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) { super(path, def, min, max); }

        @Override Double correct(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return def;
            return Math.max(min, Math.min(max, n.doubleValue()));
        }
    }
}
