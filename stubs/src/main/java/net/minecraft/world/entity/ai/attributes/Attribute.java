// Stand-in for Minecraft's Attribute (the game is not served here): a named attribute.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
