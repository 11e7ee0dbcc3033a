/*
 * At night, puts a torch in the first inventory slot and moves the player along x in 4-block
 * steps. A light block must appear in the air at head height, follow the player and leave air
 * behind, but never replace glass. Removing the torch must clear the last light and return the
 * brightness to its dark value.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Job 17: a held torch lights the player's surroundings, the light follows, and nothing is left
 * behind; only air is replaced.
 */
class TorchLightTest {
    @Test
    void theHeldLightFollowsThePlayerAndLeavesNothing() throws Exception {
        GameHarness.start();
        level.setDayTime(18000L);
        GameHarness.play(1);
        // This night brightness is the baseline that the torch must raise by more than 5 and that
        // must come back exactly at the end.
        int dark = level.getMaxLocalRawBrightness(player.blockPosition());

        player.getInventory().items[0] = new ItemStack(Items.TORCH);
        GameHarness.play(1);
        assertTrue(level.getMaxLocalRawBrightness(player.blockPosition()) > dark + 5);
        // The light goes in the block above the feet, at head height.
        BlockPos first = player.blockPosition().above();
        assertTrue(level.getBlockState(first).is(Blocks.LIGHT));

        player.setPos(4.5, 64.0, 0.5);
        GameHarness.play(1);
        assertTrue(level.getBlockState(player.blockPosition().above()).is(Blocks.LIGHT));
        assertTrue(level.getBlockState(first).is(Blocks.AIR));

        // A block at the head is never replaced.
        player.setPos(8.5, 64.0, 0.5);
        level.setBlockAndUpdate(new BlockPos(8, 65, 0), Blocks.GLASS.defaultBlockState());
        GameHarness.play(1);
        assertTrue(level.getBlockState(new BlockPos(8, 65, 0)).is(Blocks.GLASS));
        // The light from x 4 must be gone even though no new light could be placed at x 8.
        assertTrue(level.getBlockState(new BlockPos(4, 65, 0)).is(Blocks.AIR));

        player.setPos(12.5, 64.0, 0.5);
        GameHarness.play(1);
        // The torch is removed one tick after the move to x 12, so a light stands there first; the
        // following tick must clear it.
        player.getInventory().items[0] = ItemStack.EMPTY;
        GameHarness.play(1);
        assertTrue(level.getBlockState(new BlockPos(12, 65, 0)).is(Blocks.AIR));
        assertEquals(dark, level.getMaxLocalRawBrightness(player.blockPosition()));
    }
}
