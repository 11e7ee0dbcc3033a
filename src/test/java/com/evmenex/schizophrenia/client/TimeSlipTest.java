package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.IntStream;

import com.evmenex.schizophrenia.GameHarness;

import org.junit.jupiter.api.Test;

/**
 * Job 8, the time slip: while it lasts the day time stays where it was when it began, then runs
 * on.
 */
class TimeSlipTest {
    private static boolean slipMarked() {
        return IntStream.range(0, 5).anyMatch(i -> "time slip".equals(SchizophreniaClientState.getEventName(i)));
    }

    @Test
    void holdsTheDayTimeWhileTheSlipLasts() throws Exception {
        GameHarness.start("[General]", "event_spacing = 1", "[Features]", "auditory_hallucinations = false",
                "paranoia_events = false", "cognitive_events = false", "mandela_effects = false", "pareidolia_faces = false",
                "stalker_entity = false", "reality_glitches = false");
        GameHarness.forceRolls(0.05F);
        for (int i = 0; i < 6000 && !slipMarked(); i++) {
            GameHarness.play(1);
        }
        assertTrue(slipMarked());
        long slipStart = level.getDayTime();
        GameHarness.play(40);
        assertTrue(EnhancedVisualEffects.timeFrozen);
        assertEquals(slipStart, level.getDayTime());

        GameHarness.unpin();
        GameHarness.play(160);
        assertFalse(EnhancedVisualEffects.timeFrozen);
        long after = level.getDayTime();
        GameHarness.play(10);
        assertEquals(after + 10, level.getDayTime());
    }
}
