/*
 * Checks that with forced rolls one tick swaps exactly one block behind the player into mycelium
 * or soul sand. Turning the view onto that block must then put it back on the next tick. The
 * player starts facing +z, so "behind" means a negative z.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Job 10: a block behind the player is swapped for its counterpart and put back when looked at.
 */
class MandelaTest {
    @Test
    void aBlockBehindIsSwappedUntilLookedAt() throws Exception {
        GameHarness.start(GameHarness.only("mandela_effects"));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        List<BlockPos> swapped = GameHarness.changedBlocks();
        assertEquals(1, swapped.size());
        BlockPos pos = swapped.get(0);
        assertTrue(pos.getZ() < 0, "behind the player, who looks toward +z: " + pos);
        var state = level.getBlockState(pos);
        assertTrue(state.is(Blocks.MYCELIUM) || state.is(Blocks.SOUL_SAND), state.toString());

        // The target lies at negative z, so after `lookAt` the view points that way, as the last
        // assertion confirms.
        GameHarness.lookAt(Vec3.atCenterOf(pos));
        GameHarness.play(1);
        // One tick of being looked at is enough for the swapped block to be restored.
        assertTrue(GameHarness.changedBlocks().isEmpty());
        assertTrue(player.getLookAngle().z < 0);
    }
}
