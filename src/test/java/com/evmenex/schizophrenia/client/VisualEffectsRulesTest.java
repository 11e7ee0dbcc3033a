/*
 * Waits for a false block break and checks it through the particle engine's destroyed list and the
 * sound log. It then stresses the player to raise colour drain. Finally it switches visual
 * hallucinations off and expects the drain, vignette, chromatic flash and time freeze to reset
 * within one tick.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.particle.ParticleEngine;

import org.junit.jupiter.api.Test;

/**
 * Job 8: a false block break sends the block's particles and break sound; colour drain follows
 * instability; turning the feature off clears what the overlay reads.
 */
class VisualEffectsRulesTest {
    @Test
    void falseBreaksDrainAndTheToggle() throws Exception {
        GameHarness.start(GameHarness.only("visual_hallucinations"));
        GameHarness.forceRolls(0.05F);
        // The first destroyed entry is taken as the false break; its block must be solid and its
        // own break sound must have played exactly once.
        assertTrue(GameHarness.playUntil(() -> !mc.particleEngine.destroyed.isEmpty(), 20000));
        ParticleEngine.Destroy broken = mc.particleEngine.destroyed.get(0);
        assertTrue(broken.state().isSolidRender(GameHarness.level, broken.pos()));
        assertEquals(1, GameHarness.soundsNamed(broken.state().getSoundType().getBreakSound().getLocation().toString()));
        assertTrue(GameHarness.marked("false block break"));

        GameHarness.unpin();
        float calm = EnhancedVisualEffects.colorDrain;
        GameHarness.stress();
        // 400 stressed ticks must raise colour drain by more than 0.2 over its calm value.
        GameHarness.play(400);
        assertTrue(EnhancedVisualEffects.colorDrain > calm + 0.2F, calm + " to " + EnhancedVisualEffects.colorDrain);

        SchizophreniaConfig.VISUAL_HALLUCINATIONS.set(false);
        // One tick after the toggle, the drain and vignette must both be exactly 0, with the
        // chromatic flash and time freeze both off.
        GameHarness.play(1);
        assertEquals(0.0F, EnhancedVisualEffects.colorDrain);
        assertEquals(0.0F, EnhancedVisualEffects.vignetteIntensity);
        assertFalse(EnhancedVisualEffects.chromaticFlash || EnhancedVisualEffects.timeFrozen);
    }
}
