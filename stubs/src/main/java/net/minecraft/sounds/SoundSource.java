// Stand-in for Minecraft's SoundSource (the game is not served here): the sound categories the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    BLOCKS,
    HOSTILE,
    PLAYERS,
    AMBIENT
}
