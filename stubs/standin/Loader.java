// Stand-in for the NeoForge loader: applies the mods' mixins, constructs the mods, loads their configs and lang.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    private static Dist dist = Dist.CLIENT;

    private Loader() {
    }

    /**
     * The Java agent: before any target class loads, registers the mixin configs that each
     * META-INF/neoforge.mods.toml names and hands every class the game loads to Mixin's transformer.
     * The agent argument "server" makes a dedicated server run; anything else a client run.
     */
    public static void premain(String side, Instrumentation instrumentation) throws IOException {
        dist = "server".equals(side) ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(dist == Dist.CLIENT ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (URL modsToml : modsTomls()) {
            for (Config mixins : new TomlParser().parse(modsToml).<List<Config>>getOrElse("mixins", List.of())) {
                Mixins.addConfiguration(mixins.get("config"));
            }
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != ClassLoader.getSystemClassLoader() || name.startsWith("org/spongepowered/")) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    // The JVM drops what a transformer throws; a mixin that cannot apply must be seen.
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * Constructs each mod's @Mod classes for this side with a mod bus and a container, then loads
     * the configs they registered from the game folder's config/ and the mod's English lang file.
     */
    public static List<Object> load(Path gameDir) throws Exception {
        List<Object> mods = new ArrayList<>();
        for (URL modsToml : modsTomls()) {
            String modId = new TomlParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId");
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer();
            for (Class<?> type : modClasses(root, modId)) {
                mods.add(type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container));
            }
            container.configs.forEach((type, spec) -> spec.load(
                    gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
            try (Reader lang = Files.newBufferedReader(root.resolve("assets/" + modId + "/lang/en_us.json"))) {
                JsonParser.parseReader(lang).getAsJsonObject().entrySet()
                        .forEach(entry -> MutableComponent.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
        return mods;
    }

    private static List<URL> modsTomls() throws IOException {
        return Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"));
    }

    /** Only a class file that names the annotation is loaded to read it. */
    private static List<Class<?>> modClasses(Path root, String modId) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) {
                    String path = root.relativize(file).toString();
                    Class<?> type = Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'));
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(dist)) {
                        found.add(type);
                    }
                }
            }
        }
        return found;
    }
}
