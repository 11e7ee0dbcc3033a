// Stand-in for Minecraft's ParticleTypes (the game is not served here): the particles the mod adds.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions SOUL = new ParticleOptions("soul");
    public static final ParticleOptions SQUID_INK = new ParticleOptions("squid_ink");
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
}
