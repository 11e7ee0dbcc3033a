/*
 * With only visual_hallucinations and rolls forced to 1.0, five ticks must mark a camera fracture
 * and turn the camera off the player's yaw and pitch; once REDUCED_MOTION is set, five more ticks
 * must leave the yaw on the player's and the roll at 0.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import org.junit.jupiter.api.Test;

/**
 * Job 8: the camera shakes, and not with reduced motion.
 */
class VisualEffectsTest {
    @Test
    void theCameraShakesUnlessMotionIsReduced() throws Exception {
        GameHarness.start(GameHarness.only("visual_hallucinations"));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(5);
        assertTrue(GameHarness.marked("camera fracture"));
        assertNotEquals(player.getYRot(), mc.cameraYaw);
        assertNotEquals(player.getXRot(), mc.cameraPitch);

        SchizophreniaConfig.REDUCED_MOTION.set(true);
        GameHarness.play(5);
        // renderFrame seeds the angles with the player's yaw and a roll of 0, so equal values mean
        // no listener moved them.
        assertEquals(player.getYRot(), mc.cameraYaw);
        assertEquals(0.0F, mc.cameraRoll);
    }
}
