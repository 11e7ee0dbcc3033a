// Stand-in for Minecraft's LevelRenderer (the game is not served here): packs a position's light for a vertex.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /**
     * Sky light in the high half, block light in the low half, each times 16.
     */
    public static int getLightColor(Level level, BlockPos pos) {
        return level.getSkyLight(pos) << 20 | level.getBlockLight(pos) << 4;
    }
}
