// Stand-in for Forge's ForgeConfigSpec (Forge is not served here): keys with defaults, ranges and comments, kept in a TOML file.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file, or writes it with the defaults when it is missing. A missing key, a value
     * of the wrong type or out of range is replaced by its default, and the file saved.
     */
    public void load(Path path) throws java.io.IOException {
        // Forge's spec has no such method, as Forge opens and corrects the file itself; here it
        // must run before any get, which throws until then.
        Files.createDirectories(path.getParent());
        boolean exists = Files.exists(path);
        file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        if (exists) {
            file.load();
        }
        boolean corrected = !exists;
        for (ConfigValue<?> value : values) {
            Object stored = file.get(value.path);
            // Out-of-range numbers go back to the default here, where Forge clamps them to the
            // nearest bound: 150 in 0 ~ 100 becomes the default, not 100. A whole number written
            // for a DoubleValue reads as an Integer, fails the type check and is replaced too,
            // where Forge accepts any number.
            if (!value.accepts(stored)) {
                file.set(value.path, value.defaultValue);
                corrected = true;
            }
            file.setComment(value.path, value.fullComment());
            value.spec = this;
        }
        if (corrected) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max, takeComment()));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return path;
        }

        private String takeComment() {
            String taken = comment;
            comment = "";
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        private final List<String> path;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final Class<T> type;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, T min, T max, Class<T> type, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.type = type;
            this.comment = comment;
        }

        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            // Reads the file's value on every call; Forge's ConfigValue caches it until the config
            // is reloaded.
            return type.cast(spec.file.get(path));
        }

        /**
         * Changes the value and saves the file, as a settings screen would.
         */
        public void set(T value) {
            if (!accepts(value)) {
                throw new IllegalArgumentException(value + " is not valid for " + String.join(".", path));
            }
            spec.file.set(path, value);
            spec.file.save();
        }

        private boolean accepts(Object value) {
            return type.isInstance(value) && (min == null
                    || (min.compareTo(type.cast(value)) <= 0 && max.compareTo(type.cast(value)) >= 0));
        }

        private String fullComment() {
            String range = min == null ? "" : "\nRange: " + min + " ~ " + max;
            return " " + comment + range.replace("\n", "\n ") + "\n Default: " + defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, null, null, Boolean.class, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, min, max, Integer.class, comment);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, min, max, Double.class, comment);
        }
    }
}
