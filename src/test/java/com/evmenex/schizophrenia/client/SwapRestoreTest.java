/*
 * Runs three ways of ending swaps one after another in the same world. The first is a Mandela swap
 * left to its lifetime, and the second a Mandela swap cut off by switching Mandela effects off.
 * The last is an unreality break cut off by switching reality glitches off after one of its blocks
 * was edited by hand.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Jobs 10 and 13: swapped blocks are put back whatever ends them: a Mandela swap's lifetime, the
 * Mandela toggle, a simulation break's toggle; a block changed since its swap is left alone.
 */
class SwapRestoreTest {
    @Test
    void swapsArePutBackWhateverEndsThem() throws Exception {
        GameHarness.start(GameHarness.only("mandela_effects", "reality_glitches"));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        // Forced rolls produce one swap on the first tick; after `unpin`, 100 ticks must be enough
        // for its lifetime to run out.
        assertEquals(1, GameHarness.changedBlocks().size());
        GameHarness.unpin();
        GameHarness.play(100);
        assertTrue(GameHarness.changedBlocks().isEmpty());

        GameHarness.forceRolls(1.0F);
        // Allows up to 1200 ticks for the next swap; switching the toggle off must restore it
        // within one tick.
        assertTrue(GameHarness.playUntil(() -> !GameHarness.changedBlocks().isEmpty(), 1200));
        SchizophreniaConfig.MANDELA_EFFECTS.set(false);
        GameHarness.play(1);
        assertTrue(GameHarness.changedBlocks().isEmpty());

        GameHarness.stress();
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("unreality break"), 1000));
        GameHarness.play(5);
        BlockPos edited = GameHarness.changedBlocks().get(0);
        // Overwrites one of the break's changed blocks with oak planks, so it no longer holds the
        // swapped state.
        level.setBlockAndUpdate(edited, Blocks.OAK_PLANKS.defaultBlockState());
        SchizophreniaConfig.REALITY_GLITCHES.set(false);
        GameHarness.play(1);
        // Only the edited block stays changed. The overlay drops to 0 and "world restored" is
        // never marked, so the toggle ends the break without the normal finish.
        assertEquals(java.util.List.of(edited), GameHarness.changedBlocks());
        assertEquals(0.0F, SimulationBreaks.getOverlayIntensity());
        assertFalse(GameHarness.marked("world restored"));
    }
}
