// Stand-in for Minecraft's ParticleEngine (the game is not served here): records where break particles were sent.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    public record Destroy(BlockPos pos, BlockState state) {
    }

    public final List<Destroy> destroyed = new ArrayList<>();

    public void destroy(BlockPos pos, BlockState state) {
        destroyed.add(new Destroy(pos, state));
    }
}
