// Stand-in for Forge's PlaySoundEvent (Forge is not served here): a sound about to play, which a listener may replace or drop.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private SimpleSoundInstance sound;

    public PlaySoundEvent(SimpleSoundInstance sound) {
        this.sound = sound;
    }

    public SimpleSoundInstance getSound() {
        return sound;
    }

    public void setSound(SimpleSoundInstance sound) {
        this.sound = sound;
    }
}
