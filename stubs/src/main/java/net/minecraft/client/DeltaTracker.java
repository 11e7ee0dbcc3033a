// Stand-in for Minecraft's DeltaTracker (the game is not served here): the partial tick of a frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
