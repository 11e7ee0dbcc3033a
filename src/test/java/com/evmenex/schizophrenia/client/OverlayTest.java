/*
 * Renders frames in the harness and samples the red channel of fixed pixels. It compares day with
 * night, night with a torch in hand, and full health with low health. It then waits for the fake
 * disconnect screen, and finally renders at phase 2 or higher in a zero-sized window. Every sample
 * reads the frame drawn by the latest `play` call, so each change is followed by `play` before it
 * is measured.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * Job 7: the HUD layer darkens the night (less with a light in hand), grays the screen in
 * derealization and shows the fake "Connection Lost" screen; static lines even in a minimised
 * window.
 */
class OverlayTest {
    /**
     * Red channel, 0 to 255, of the pixel at (x, y) in the last rendered frame.
     */
    private static int red(int x, int y) {
        return mc.lastFrame.getRGB(x, y) >> 16 & 0xFF;
    }

    @Test
    void darkensGraysAndFakesADisconnect() throws Exception {
        GameHarness.start(GameHarness.only("paranoia_events", "derealization_episodes"));
        GameHarness.play(1);
        int day = red(300, 200);
        level.setDayTime(18000L);
        GameHarness.play(150);
        int night = red(300, 200);
        // Night must be below a quarter of day under integer division: a day value of 200 needs a
        // night value under 50.
        assertTrue(night < day / 4, night + " vs " + day);
        player.getInventory().items[0] = new ItemStack(Items.TORCH);
        GameHarness.play(150);
        int lit = red(300, 200);
        // The torch must lift the pixel by more than 10 over night while keeping it below the day
        // value.
        assertTrue(lit > night + 10 && lit < day, lit + " between " + night + " and " + day);

        player.getInventory().items[0] = ItemStack.EMPTY;
        level.setDayTime(1000L);
        GameHarness.play(1);
        int clear = red(300, 200);
        // Low health is expected to start derealization within two ticks, graying the screen so
        // the red value rises by more than 8.
        player.setHealth(4.0F);
        GameHarness.play(2);
        assertTrue(DelusionsAndParanoia.derealizationActive);
        assertTrue(red(300, 200) > clear + 8, red(300, 200) + " vs " + clear);

        GameHarness.forceRolls(1.0F);
        assertTrue(GameHarness.playUntil(() -> DelusionsAndParanoia.fakeDisconnectActive, 3000));
        GameHarness.play(1);
        assertTrue(mc.gui.drawnStrings.contains("Connection Lost"));
        // While the disconnect screen shows, the sampled top area at (400, 20) must be nearly
        // black.
        assertTrue(red(400, 20) < 30);

        // Static lines at phase 2 and up, in a minimised window.
        GameHarness.stress();
        assertTrue(GameHarness.playUntil(() -> SchizophreniaClientState.getPhase() >= 2, 600));
        // A 0 by 0 window checks that drawing the static lines copes with an empty frame.
        mc.getWindow().resize(0, 0);
        assertDoesNotThrow(() -> GameHarness.play(1));
    }
}
