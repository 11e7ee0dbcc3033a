// Stand-in for Minecraft's ModelLayerLocation (the game is not served here): a model layer and the parts it bakes.
package net.minecraft.client.model.geom;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer, List<String> parts) {
}
