package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import org.junit.jupiter.api.Test;

/**
 * Job 7, the instability interface: the phase and active events reach the screen while
 * show_interface is on, fainter at a lower hud_opacity, and not at all while it is off.
 */
class InterfaceTest {
    /**
     * The reddest pixel where the phase name is drawn, in the top-left corner.
     */
    private static int brightestInCorner() {
        int brightest = 0;
        for (int x = 4; x < 30; x++) {
            for (int y = 4; y < 13; y++) {
                brightest = Math.max(brightest, mc.lastFrame.getRGB(x, y) >> 16 & 0xFF);
            }
        }
        return brightest;
    }

    @Test
    void drawsThePhaseAndEventsAtTheConfiguredOpacity() throws Exception {
        GameHarness.start();
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        GameHarness.unpin();
        GameHarness.play(20);
        assertTrue(mc.gui.drawnStrings.contains("Quiet"), mc.gui.drawnStrings.toString());
        assertTrue(mc.gui.drawnStrings.contains("voice line"), mc.gui.drawnStrings.toString());

        SchizophreniaConfig.HUD_OPACITY.set(1.0);
        GameHarness.play(1);
        int opaque = brightestInCorner();
        SchizophreniaConfig.HUD_OPACITY.set(0.15);
        GameHarness.play(1);
        assertTrue(brightestInCorner() < opaque - 20, brightestInCorner() + " vs " + opaque);

        SchizophreniaConfig.SHOW_INTERFACE.set(false);
        GameHarness.forceRolls(1.0F);
        GameHarness.play(200);
        assertFalse(mc.gui.drawnStrings.contains("Quiet"));
        for (int i = 0; i < 5; i++) {
            assertNull(SchizophreniaClientState.getEventName(i));
        }
    }
}
