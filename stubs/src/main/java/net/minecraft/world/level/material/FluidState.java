// Stand-in for Minecraft's FluidState (the game is not served here): the stand-in world holds no fluids.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
