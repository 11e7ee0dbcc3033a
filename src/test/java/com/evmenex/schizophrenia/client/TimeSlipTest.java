/*
 * Waits for a time slip and checks that the day time stays at its starting value 40 ticks in.
 * After `unpin` and 160 more ticks, the freeze must be over and the day time must advance by one
 * per tick.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import org.junit.jupiter.api.Test;

/**
 * Job 8, the time slip: while it lasts the day time stays where it was when it began, then runs
 * on.
 */
class TimeSlipTest {
    @Test
    void holdsTheDayTimeWhileTheSlipLasts() throws Exception {
        GameHarness.start(GameHarness.only("visual_hallucinations"));
        // Rolls are forced only to 0.05, with up to 6000 ticks allowed for the slip to be marked.
        GameHarness.forceRolls(0.05F);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("time slip"), 6000));
        long slipStart = level.getDayTime();
        GameHarness.play(40);
        assertTrue(EnhancedVisualEffects.timeFrozen);
        assertEquals(slipStart, level.getDayTime());

        GameHarness.unpin();
        GameHarness.play(160);
        assertFalse(EnhancedVisualEffects.timeFrozen);
        long after = level.getDayTime();
        GameHarness.play(10);
        // Ten ticks after the slip must move the day time by exactly 10.
        assertEquals(after + 10, level.getDayTime());
    }
}
