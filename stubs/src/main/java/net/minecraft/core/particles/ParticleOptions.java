// Stand-in for Minecraft's particle types (the game is not served here): a particle named by its type.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
