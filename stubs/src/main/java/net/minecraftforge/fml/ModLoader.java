// Stand-in for Forge's mod loading (Forge is not served here): finds mods through mods.toml and loads them as Forge does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final List<ModConfig> configs = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public final ForgeLayeredDraw overlays = new ForgeLayeredDraw();
    public final Map<ResourceLocation, List<Item>> tabContents = new LinkedHashMap<>();
    private final List<EventBus> modBuses = new ArrayList<>();

    private ModLoader() {
    }

    /**
     * Constructs every mod that a META-INF/mods.toml on the classpath names, registers its event
     * subscribers for the running side, runs the registration steps, loads its configs from
     * the game folder, then posts the mod-bus events in the game's order.
     */
    public static ModLoader load(Path gameDir, Dist dist) throws IOException, ReflectiveOperationException {
        ModLoader loader = new ModLoader();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        List<URL> tomls = Collections.list(classLoader.getResources("META-INF/mods.toml"));
        if (tomls.isEmpty()) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath: there is no mod to load");
        }
        for (URL toml : tomls) {
            List<Class<?>> classes = classesBeside(toml, classLoader);
            Config modsToml;
            try (InputStreamReader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                modsToml = new TomlParser().parse(reader);
            }
            List<Config> declared = modsToml.getOrElse("mods", List.of());
            for (Config declaredMod : declared) {
                loader.construct(declaredMod.get("modId"), classes, dist);
            }
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.ORDER) {
            loader.postToMods(new RegisterEvent(registry));
        }
        for (ModConfig config : loader.configs) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        }
        loader.postToMods(new EntityAttributeCreationEvent());
        // Forge dispatches the common and client setup events to mods in parallel and off the main
        // thread; this stub posts them one bus at a time on the calling thread.
        loader.postToMods(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            loader.postToMods(new FMLClientSetupEvent());
            Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
            loader.postToMods(new EntityRenderersEvent.RegisterRenderers(providers));
            providers.forEach((type, provider) -> loader.renderers.put(type, provider.create(new EntityRendererProvider.Context())));
            loader.postToMods(new AddGuiOverlayLayersEvent(loader.overlays));
        }
        // Forge posts this event whenever a tab's contents are rebuilt on the client; this stub
        // posts it once per tab at load, on either side.
        for (ResourceLocation tab : CreativeModeTabs.allTabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            loader.postToMods(event);
            loader.tabContents.put(tab, event.getEntries());
        }
        return loader;
    }

    private void construct(String modId, List<Class<?>> classes, Dist dist) throws ReflectiveOperationException {
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("mods.toml names mod " + modId + " but no class is annotated @Mod(\"" + modId + "\")"));
        EventBus modBus = new EventBus();
        modBuses.add(modBus);
        mods.put(modId, modClass.getConstructor(FMLJavaModLoadingContext.class)
                .newInstance(new FMLJavaModLoadingContext(modId, modBus, configs)));
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    private void postToMods(Event event) {
        for (EventBus bus : modBuses) {
            bus.post(event);
        }
    }

    /**
     * Every class in the classpath root (folder or jar) that holds the given mods.toml.
     */
    private static List<Class<?>> classesBeside(URL toml, ClassLoader classLoader) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (var jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root;
            try {
                root = Path.of(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        // Sorted, so listeners are registered in the same order on every machine.
        names.sort(null);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith("module-info.class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, classLoader));
            }
        }
        return classes;
    }
}
