// Stand-in for Minecraft's SoundEvents (the game is not served here): the game sounds the mod plays or listens for.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ZOMBIE_STEP = event("entity.zombie.step");
    public static final SoundEvent WOODEN_DOOR_OPEN = event("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = event("block.wooden_door.close");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(event("entity.generic.explode"));
    public static final SoundEvent CREEPER_PRIMED = event("entity.creeper.primed");
    public static final SoundEvent SKELETON_STEP = event("entity.skeleton.step");
    public static final SoundEvent POINTED_DRIPSTONE_DRIP_LAVA = event("block.pointed_dripstone.drip_lava");
    public static final SoundEvent WARDEN_NEARBY_CLOSE = event("entity.warden.nearby_close");
    public static final SoundEvent PLAYER_HURT = event("entity.player.hurt");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(event("block.note_block.bass"));
    public static final SoundEvent ENDERMAN_TELEPORT = event("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = event("entity.ender_dragon.growl");
    public static final SoundEvent GHAST_SCREAM = event("entity.ghast.scream");

    /**
     * For example "block.grass.step" becomes minecraft:block.grass.step.
     */
    public static SoundEvent event(String path) {
        // The event is built but not registered here; Minecraft registers each of its sound events
        // in the sound event registry.
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
