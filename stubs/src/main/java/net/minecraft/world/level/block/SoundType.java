// Stand-in for Minecraft's SoundType (the game is not served here): a block's break sound.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType AMETHYST = new SoundType("amethyst");

    private final SoundEvent breakSound;

    /**
     * Minecraft's SoundType also has step, place, hit and fall sounds, volume and pitch.
     */
    public SoundType(String material) {
        this.breakSound = SoundEvents.event("block." + material + ".break");
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }
}
