// Stand-in for Forge's FMLJavaModLoadingContext (Forge is not served here): what a mod constructor is handed.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final IEventBus modEventBus;
    private final List<ModConfig> configs;

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus, List<ModConfig> configs) {
        this.modId = modId;
        this.modEventBus = modEventBus;
        this.configs = configs;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /**
     * No config file is read or written in this stub, while Forge's loader ties the spec to a
     * file.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
