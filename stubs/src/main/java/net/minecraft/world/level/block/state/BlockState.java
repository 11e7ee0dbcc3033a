// Stand-in for Minecraft's BlockState (the game is not served here): each block has one state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /**
     * Only canOcclude counts here; Minecraft's also needs a full-cube occlusion shape and uses
     * level and pos.
     */
    public boolean isSolidRender(Level level, BlockPos pos) {
        return block.properties.canOcclude;
    }

    public FluidState getFluidState() {
        return FluidState.EMPTY;
    }

    public SoundType getSoundType() {
        return block.properties.soundType;
    }

    public int getLightEmission() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
