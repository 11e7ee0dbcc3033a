/*
 * Starts the client once for the class with no config file, then checks what the mod registered
 * and wrote at load. One test reads the registries for the anchor block and its item, the three
 * single-stack tools, the seven sound events and the stalker entity type with its attributes and
 * renderer, plus the creative tab contents and the single HUD layer. Another reads the generated
 * config for its sections, defaults and comment lines. The last walks every registered sound,
 * block and item and looks for its sound file, blockstate, item model and translation on the
 * classpath.
 */
package com.evmenex.schizophrenia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonParser;

import com.evmenex.schizophrenia.client.renderer.StalkerRenderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 and 2: the mod loaded through mods.toml, its registry entries, tabs, attributes,
 * renderer and HUD layer, the config file written with its defaults, and its resources.
 */
class ModLoadingTest {
    /**
     * Sound event paths the registry check expects; each must resolve to an event whose location
     * is that same id.
     */
    private static final List<String> SOUNDS = List.of("whisper", "breath_neck", "tinnitus_rise", "distant_knock",
            "radio_bleed", "heartbeat_memory", "reverse_bloom");

    /**
     * All three tests share this one start; with no config lines the mod writes its own file with
     * defaults, which the config test then reads.
     */
    @BeforeAll
    static void start() throws Exception {
        GameHarness.start();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("schizophrenia", path);
    }

    @Test
    void registersWhatTheModDeclares() {
        Block anchor = ForgeRegistries.BLOCKS.getValue(id("stillness_anchor"));
        assertEquals(1.4F, anchor.defaultDestroyTime());
        assertEquals(6.0F, anchor.getExplosionResistance());
        assertEquals(2, anchor.defaultBlockState().getLightEmission());
        assertEquals(SoundType.AMETHYST, anchor.defaultBlockState().getSoundType());
        assertEquals(anchor, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("stillness_anchor"))).getBlock());
        for (String item : List.of("reality_anchor", "thought_journal", "perception_meter")) {
            assertEquals(1, ForgeRegistries.ITEMS.getValue(id(item)).getMaxStackSize(), item);
        }
        for (String sound : SOUNDS) {
            assertEquals(id(sound), ForgeRegistries.SOUND_EVENTS.getValue(id(sound)).getLocation());
        }

        var stalker = Schizophrenia.STALKER.get();
        assertEquals(stalker, ForgeRegistries.ENTITY_TYPES.getValue(id("stalker")));
        assertEquals(0.6F, stalker.getWidth());
        assertEquals(1.95F, stalker.getHeight());
        assertEquals(64, stalker.clientTrackingRange());
        assertFalse(stalker.canSummon());
        assertEquals(1.0, DefaultAttributes.getSupplier(stalker).getValue(Attributes.MAX_HEALTH));
        assertEquals(0.0, DefaultAttributes.getSupplier(stalker).getValue(Attributes.MOVEMENT_SPEED));
        // The renderer is looked up in the harness's mod loader, so this also proves the
        // client-side registration ran, not only the common one.
        assertInstanceOf(StalkerRenderer.class, GameHarness.mc.modLoader.renderers.get(stalker));

        var tabs = GameHarness.mc.modLoader.tabContents;
        // Tab contents are compared as ordered lists, so the three tools must be added in exactly
        // this order, and building blocks must receive nothing.
        assertEquals(List.of(Schizophrenia.REALITY_ANCHOR.get(), Schizophrenia.THOUGHT_JOURNAL.get(), Schizophrenia.PERCEPTION_METER.get()),
                tabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(Schizophrenia.STILLNESS_ANCHOR_ITEM.get()), tabs.get(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of(), tabs.get(CreativeModeTabs.BUILDING_BLOCKS));
        // The overlay keys must be exactly one layer, the mod's own.
        assertEquals(List.of(id("schizophrenia_overlay")), List.copyOf(GameHarness.mc.modLoader.overlays.getLayers().keySet()));
    }

    @Test
    void writesTheConfigFileWithItsDefaults() throws Exception {
        String file = Files.readString(GameHarness.gameDir.resolve("config/schizophrenia-client.toml"));
        // The general section has to come before the features section in the written file.
        assertTrue(file.indexOf("[General]") < file.indexOf("[Features]"), file);
        for (String line : List.of("enabled = true", "intensity = 7", "event_spacing = 3", "show_interface = true",
                "reduced_motion = false", "always_stare = true", "hud_opacity = 0.82", "stalker_entity = true",
                "# Range: 1 ~ 10", "# Master switch for all client-side schizophrenia horror systems.")) {
            assertTrue(file.contains(line), line);
        }
        // Reading the value back shows the loaded config agrees with the file that was written.
        assertEquals(7, SchizophreniaConfig.INTENSITY.get());
    }

    @Test
    void everyResourceTheModNamesIsOnTheClasspath() throws Exception {
        ClassLoader resources = getClass().getClassLoader();
        for (String texture : List.of("textures/block/creepy_face.png", "textures/entity/stalker.png")) {
            assertNotNull(resources.getResource("assets/schizophrenia/" + texture), texture);
        }
        // Both JSON files are parsed into NightConfig configs so entries can be fetched by a list
        // of keys.
        Config sounds = new JsonParser().parse(resources.getResource("assets/schizophrenia/sounds.json").openStream(), UTF_8);
        Config lang = new JsonParser().parse(resources.getResource("assets/schizophrenia/lang/en_us.json").openStream(), UTF_8);
        // Every key the registry returns is checked against the schizophrenia asset folders, so a
        // sound registered without its sounds.json entry or .ogg file fails here.
        for (ResourceLocation sound : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // The lookup goes to the sound's path and then its "sounds" list, which must hold
            // exactly one entry, the sound's own full id.
            List<String> files = sounds.get(List.of(sound.getPath(), "sounds"));
            assertEquals(List.of(sound.toString()), files);
            assertNotNull(resources.getResource("assets/schizophrenia/sounds/" + sound.getPath() + ".ogg"), sound.toString());
        }
        for (ResourceLocation block : ForgeRegistries.BLOCKS.getKeys()) {
            assertNotNull(lang.get(List.of("block.schizophrenia." + block.getPath())), block.toString());
            assertNotNull(resources.getResource("assets/schizophrenia/blockstates/" + block.getPath() + ".json"), block.toString());
        }
        for (ResourceLocation item : ForgeRegistries.ITEMS.getKeys()) {
            // An item passes with either an item or a block translation key, which covers the
            // block item that shares the stillness anchor's name.
            assertTrue(lang.contains(List.of("item.schizophrenia." + item.getPath()))
                    || lang.contains(List.of("block.schizophrenia." + item.getPath())), item.toString());
            assertNotNull(resources.getResource("assets/schizophrenia/models/item/" + item.getPath() + ".json"), item.toString());
        }
        assertNotNull(lang.get(List.of("entity.schizophrenia.stalker")));
    }
}
