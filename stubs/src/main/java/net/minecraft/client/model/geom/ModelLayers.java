// Stand-in for Minecraft's ModelLayers (the game is not served here): the player layer the mod bakes.
package net.minecraft.client.model.geom;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "main",
            List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"));
}
