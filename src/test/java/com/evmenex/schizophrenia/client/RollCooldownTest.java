/*
 * Calls the minor and major roll methods directly with rolls forced to 1.0 and counts ticks until
 * each succeeds again. This measures the minor cooldown, the hold a major event puts on minor
 * rolls, and the effect of the enabled switch.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3, chance rolls: the minor and major cooldowns, and the master switch.
 */
class RollCooldownTest {
    @BeforeEach
    void start() throws Exception {
        GameHarness.start(GameHarness.only());
    }

    @Test
    void rollsKeepTheirCooldowns() {
        GameHarness.forceRolls(1.0F);
        // The first minor roll succeeds and starts a cooldown, so an immediate second minor roll
        // and a major roll both fail.
        assertTrue(SchizophreniaClientState.roll(mc, 0.001F));
        assertFalse(SchizophreniaClientState.roll(mc, 0.001F));
        assertFalse(SchizophreniaClientState.rollMajor(mc, 0.001F, 100, 0));
        int ticks = 0;
        // Counts ticks until the next minor roll succeeds.
        while (!SchizophreniaClientState.roll(mc, 0.001F)) {
            GameHarness.play(1);
            ticks++;
        }
        // Spacing 1 at phase 0: 28 to 82 ticks.
        assertTrue(ticks >= 28 && ticks <= 82, "minor cooldown " + ticks);

        while (!SchizophreniaClientState.rollMajor(mc, 0.001F, 100, 0)) {
            GameHarness.play(1);
        }
        // A major event holds back minor ones for 80 + 30 ticks.
        GameHarness.play(109);
        assertFalse(SchizophreniaClientState.roll(mc, 0.001F));
        GameHarness.play(1);
        assertTrue(SchizophreniaClientState.roll(mc, 0.001F));
        GameHarness.play(200);
        SchizophreniaConfig.ENABLED.set(false);
        // Even a chance of 1.0 fails once ENABLED is false.
        assertFalse(SchizophreniaClientState.roll(mc, 1.0F));
    }
}
