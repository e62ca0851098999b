// Stand-in for Minecraft.
package net.minecraft.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry: built-in entries are registered in code; a data-driven one reads its entries from
 * data/&lt;namespace&gt;/&lt;folder&gt;/&lt;path&gt;.json on the classpath.
 */
public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();
    private final String folder;
    private final Class<T> type;

    public Registry(String folder, Class<T> type) {
        this.folder = folder;
        this.type = type;
    }

    public T register(ResourceLocation id, T value) {
        // A repeated id replaces the entry here, where Minecraft's registry rejects a duplicate.
        entries.put(id, value);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public Holder<T> getHolderOrThrow(ResourceKey<T> key) {
        ResourceLocation id = key.location();
        // The JSON of an entry is read on its first lookup and cached, where Minecraft fills
        // data-driven registries from datapacks at load.
        T value = entries.computeIfAbsent(id, this::load);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key.registry() + ": " + id);
        }
        return new Holder<>(value);
    }

    private T load(ResourceLocation id) {
        String path = "data/" + id.namespace() + "/" + folder + "/" + id.path() + ".json";
        InputStream in = folder == null ? null : ClassLoader.getSystemResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(reader, type);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
