// Stand-in for Minecraft's SimpleSoundInstance (the game is not served here): one sound to play, with where and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance {
    public final ResourceLocation location;
    public final SoundSource source;
    public final float volume;
    public final float pitch;
    /**
     * A relative sound plays at the listener, whatever its position.
     */
    public final boolean relative;
    public final double x;
    public final double y;
    public final double z;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, boolean relative, double x, double y, double z) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.relative = relative;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, volume, pitch, true, 0.0, 0.0, 0.0);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch " + pitch + ")";
    }
}
