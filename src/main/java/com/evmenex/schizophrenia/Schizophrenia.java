/*
 * Declares the mod's game content and hooks it into Forge's startup. Deferred registers for
 * blocks, items, sounds and entity types hold lazy suppliers in static fields, and the constructor
 * attaches each register to the mod event bus so Forge runs those suppliers when it fires the
 * matching registry events. The constructor also registers the client config spec from
 * SchizophreniaConfig. Two nested subscriber classes handle later mod-bus events: one runs only on
 * the client and binds the stalker renderer, and the other supplies stalker attributes and fills
 * the creative tabs. A RegistryObject can only be read after its registry event has fired.
 */
package com.evmenex.schizophrenia;

import com.evmenex.schizophrenia.client.renderer.StalkerRenderer;
import com.evmenex.schizophrenia.entity.StalkerEntity;
import com.mojang.logging.LogUtils;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Schizophrenia.MODID)
public class Schizophrenia {
    public static final String MODID = "schizophrenia";
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
            MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister
            .create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * Block with hardness 1.4 and blast resistance 6.0, amethyst sounds and a light level of 2 for
     * every block state.
     */
    public static final RegistryObject<Block> STILLNESS_ANCHOR = BLOCKS.register("stillness_anchor",
            () -> new Block(BlockBehaviour.Properties.of()
                    .strength(1.4f, 6.0f)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 2)));

    /**
     * These three items have no behaviour of their own here, and each stacks to one.
     */
    public static final RegistryObject<Item> REALITY_ANCHOR = ITEMS.register("reality_anchor",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final RegistryObject<Item> THOUGHT_JOURNAL = ITEMS.register("thought_journal",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final RegistryObject<Item> PERCEPTION_METER = ITEMS.register("perception_meter",
            () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * Item form of the block, using the same id stillness_anchor in the item registry. The
     * supplier reads STILLNESS_ANCHOR lazily, which works because Forge registers blocks before
     * items.
     */
    public static final RegistryObject<Item> STILLNESS_ANCHOR_ITEM = ITEMS.register("stillness_anchor",
            () -> new BlockItem(STILLNESS_ANCHOR.get(), new Item.Properties()));

    public static final RegistryObject<SoundEvent> WHISPER = registerSound("whisper");
    public static final RegistryObject<SoundEvent> BREATH_NECK = registerSound("breath_neck");
    public static final RegistryObject<SoundEvent> TINNITUS_RISE = registerSound("tinnitus_rise");
    public static final RegistryObject<SoundEvent> DISTANT_KNOCK = registerSound("distant_knock");
    public static final RegistryObject<SoundEvent> RADIO_BLEED = registerSound("radio_bleed");
    public static final RegistryObject<SoundEvent> HEARTBEAT_MEMORY = registerSound("heartbeat_memory");
    public static final RegistryObject<SoundEvent> REVERSE_BLOOM = registerSound("reverse_bloom");

    /**
     * Entity type in the MISC category with a 0.6 by 1.95 hitbox. noSummon keeps it out of the
     * /summon command, so it appears only where code spawns it.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER = ENTITIES.register("stalker",
            () -> EntityType.Builder.of(StalkerEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(64)
                    .noSummon()
                    .build("stalker"));

    /**
     * Registers a sound with the id schizophrenia:<name>. Being a variable-range event, its
     * audible distance scales with the volume it is played at.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, name)));
    }

    public Schizophrenia(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // A CLIENT config is loaded only on the physical client and belongs to each player, so a
        // server does not sync it.
        context.registerConfig(ModConfig.Type.CLIENT, SchizophreniaConfig.SPEC);

        modEventBus.addListener(this::commonSetup);

        // Attaching the registers lets Forge run their suppliers during registration. Every entry
        // is declared in a static field, so all of them exist before these calls.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        SOUNDS.register(modEventBus);
        ENTITIES.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Schizophrenia Mod Common Setup");
    }

    /**
     * Limited to Dist.CLIENT so the renderer class is never loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Schizophrenia Mod Client Setup");
        }

        @SubscribeEvent
        public static void onRegisterRenderers(net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers event) {
            // STALKER.get() is valid here because entity registration has finished before
            // renderers are registered.
            event.registerEntityRenderer(STALKER.get(), StalkerRenderer::new);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonModEvents {
        @SubscribeEvent
        public static void onEntityAttributeCreation(net.minecraftforge.event.entity.EntityAttributeCreationEvent event) {
            // Supplies the stalker's attribute set, which the game looks up for the type whenever
            // it creates a stalker.
            event.put(STALKER.get(), com.evmenex.schizophrenia.entity.StalkerEntity.createAttributes().build());
        }

        @SubscribeEvent
        public static void onBuildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
            // This event fires once for each creative tab, so each check adds items only to the
            // tab it matches.
            if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
                event.accept(REALITY_ANCHOR);
                event.accept(THOUGHT_JOURNAL);
                event.accept(PERCEPTION_METER);
            }
            if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
                event.accept(STILLNESS_ANCHOR_ITEM);
            }
        }
    }
}
