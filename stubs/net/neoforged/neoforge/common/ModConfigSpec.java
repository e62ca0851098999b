// Stand-in for NeoForge.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** A config's values with their comments and the rules that send a bad value back to its default. */
public class ModConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
    }

    /**
     * Reads the file; a missing value, one out of its range or a list that fails its rules is set
     * back to its default, and the file is written back with the comments.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            comments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment(path);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(at(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(name), defaultValue, min, max));
        }

        /** An empty list is invalid here. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            // Here newElement is ignored, where NeoForge uses it to make new entries in its config
            // screen.
            return add(new ConfigValue<>(at(name), defaultValue, listRule(false, elementValidator), ModConfigSpec::cast));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(at(name), defaultValue, listRule(true, elementValidator), ModConfigSpec::cast));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(comments, values);
        }

        private static Predicate<Object> listRule(boolean allowEmpty, Predicate<Object> elementValidator) {
            return raw -> raw instanceof List<?> list && (allowEmpty || !list.isEmpty()) && list.stream().allMatch(elementValidator);
        }

        private List<String> at(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            takeComment(full);
            return full;
        }

        private void takeComment(List<String> at) {
            if (comment != null) {
                comments.put(List.copyOf(at), comment);
            }
            comment = null;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object raw) {
        return (T) raw;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
            this.value = defaultValue;
        }

        /**
         * Gives the default until load runs, where NeoForge's throws before its config is loaded.
         */
        public T get() {
            return value;
        }

        /**
         * Only replaces the held value, where NeoForge's also writes it into the loaded config, so
         * a later save keeps it.
         */
        public void set(T value) {
            this.value = value;
        }

        private void load(CommentedConfig config) {
            Object raw = config.get(path);
            if (valid.test(raw)) {
                value = convert.apply(raw);
            } else {
                value = defaultValue;
                config.set(path, defaultValue);
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean, Boolean.class::cast);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            // An Integer out of range goes back to the default here, where NeoForge moves it to
            // the nearer bound; DoubleValue behaves the same way.
            super(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max, Integer.class::cast);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
