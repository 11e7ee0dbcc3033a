// Stand-in for Minecraft's SoundManager (the game is not served here): posts PlaySoundEvent and records what is played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    /**
     * A sound that a listener set to null is not played.
     */
    public void play(SimpleSoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getSound() != null) {
            played.add(event.getSound());
        }
    }
}
