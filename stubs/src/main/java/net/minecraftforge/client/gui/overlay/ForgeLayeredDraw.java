// Stand-in for Forge's ForgeLayeredDraw (Forge is not served here): named HUD layers kept in order.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class ForgeLayeredDraw extends LayeredDraw {
    private final Map<ResourceLocation, Layer> named = new LinkedHashMap<>();

    public ForgeLayeredDraw add(ResourceLocation id, Layer layer) {
        if (named.putIfAbsent(id, layer) != null) {
            throw new IllegalStateException("Duplicate layer " + id);
        }
        add(layer);
        return this;
    }

    public Map<ResourceLocation, Layer> getLayers() {
        return named;
    }
}
