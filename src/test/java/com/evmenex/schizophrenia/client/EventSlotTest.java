/*
 * Fills the five event marker slots and checks which slot a sixth marker replaces and that an
 * expired one frees its slot. Then the master switch must empty every slot and the intrusion text
 * within one tick.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.marked;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3, event markers: the slot nearest to expiring is reused; the master switch clears them.
 */
class EventSlotTest {
    @BeforeEach
    void start() throws Exception {
        // Each test starts its own client with every feature off, so only the markers set by the
        // test are present.
        GameHarness.start(GameHarness.only());
    }

    @Test
    void eventSlotsReuseTheNearestToExpiring() {
        String[] names = { "a", "b", "c", "d", "e" };
        int[] timers = { 100, 50, 200, 300, 400 };
        for (int i = 0; i < 5; i++) {
            SchizophreniaClientState.markEvent(names[i], timers[i]);
        }
        // With timers 100, 50, 200, 300 and 400 every slot is taken, so "f" replaces "b", the one
        // with 50 ticks left.
        SchizophreniaClientState.markEvent("f", 10);
        assertFalse(marked("b"));
        assertTrue(marked("a") && marked("c") && marked("d") && marked("e") && marked("f"));
        // Eleven ticks run out "f"'s 10; "g" then takes a slot without removing any of the other
        // four.
        GameHarness.play(11);
        assertFalse(marked("f"));
        SchizophreniaClientState.markEvent("g", 5);
        assertTrue(marked("a") && marked("c") && marked("d") && marked("e") && marked("g"));

        // The master switch clears every marker and the intrusion text.
        SchizophreniaClientState.showIntrusionLine(mc, "stay awake", 100);
        SchizophreniaConfig.ENABLED.set(false);
        GameHarness.play(1);
        for (int i = 0; i < 5; i++) {
            assertNull(SchizophreniaClientState.getEventName(i));
        }
        assertEquals("", SchizophreniaClientState.getIntrusionText());
    }
}
