/*
 * Stresses the player with only reality glitches on and waits for an unreality break. It checks
 * the break's action-bar line, the tinnitus sound, at least five changed blocks, the overlay
 * intensity and end-rod particles. Once the world is marked restored, no changed block may remain.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.core.particles.ParticleTypes;

import org.junit.jupiter.api.Test;

/**
 * Job 13: an unreality break swaps blocks around the player, shows its line, sends seam particles,
 * and puts every block back when it ends.
 */
class SimulationBreakTest {
    @Test
    void aBreakSwapsBlocksAndPutsThemBack() throws Exception {
        GameHarness.start(GameHarness.only("reality_glitches"));
        GameHarness.stress();
        GameHarness.forceRolls(1.0F);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("unreality break"), 1000));
        // The break must not arrive before phase 2.
        assertTrue(SchizophreniaClientState.getPhase() >= 2);
        String line = SimulationBreaks.getOverlayText();
        assertFalse(line.isEmpty());
        // The action bar shows the overlay line prefixed with the §8 (dark gray) and §o (italic)
        // formatting codes.
        assertEquals("§8§o" + line, player.actionBarLines.get(player.actionBarLines.size() - 1));
        assertEquals(1, GameHarness.soundsNamed("schizophrenia:tinnitus_rise"));
        assertTrue(GameHarness.changedBlocks().size() >= 5);
        GameHarness.play(5);
        assertTrue(SimulationBreaks.getOverlayIntensity() > 0.3F);
        assertTrue(level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.END_ROD));

        // Waits up to 300 ticks for the break to end, which must leave every block as it was.
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("world restored"), 300));
        assertTrue(GameHarness.changedBlocks().isEmpty());
    }
}
