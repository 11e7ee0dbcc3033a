// Stand-in for Minecraft's ClientLevel (the game is not served here): the client's world, ticked by the host.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(long seed) {
        super(RandomSource.create(seed), true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> entitiesForRendering() {
        return List.copyOf(entities);
    }

    /**
     * Game time and day time advance by one, each entity ticks, the discarded ones are dropped.
     */
    public void tick() {
        advanceTime();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Only a sound the local player makes is heard here; others would come from the server.
     */
    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (player != null && player == mc.player) {
            mc.getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch, false, x, y, z));
        }
    }
}
