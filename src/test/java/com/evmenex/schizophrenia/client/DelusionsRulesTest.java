/*
 * Checks paranoia rules in one ordered run. With forced rolls at low stress, one tick must move
 * the hand pose vertically but not sideways. Stress is then raised with normal rolls until phase
 * 3, and forcing rolls again must bring a control slip that changes the hotbar slot, shows its
 * line, shifts the hand sideways and starts derealization. The slot must be 0 again 60 ticks
 * later, and turning paranoia off must clear both overlay flags within one tick.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import org.junit.jupiter.api.Test;

/**
 * Job 6: the control slip puts the hotbar slot back, the tremor comes only when hurt, and turning
 * paranoia off clears the overlay flags.
 */
class DelusionsRulesTest {
    @Test
    void slipsAreRestoredAndTremorNeedsInjury() throws Exception {
        GameHarness.start(GameHarness.only("paranoia_events", "inventory_intrusions", "derealization_episodes"));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        assertEquals(0.0F, mc.handPose.pose().m30());
        assertNotEquals(0.0F, mc.handPose.pose().m31());

        GameHarness.stress();
        // Normal rolls are used while instability climbs; rolls are forced again only once phase 3
        // is reached.
        GameHarness.unpin();
        assertTrue(GameHarness.playUntil(() -> SchizophreniaClientState.getPhase() >= 3, 600));
        GameHarness.forceRolls(1.0F);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("control slip"), 600));
        assertNotEquals(0, player.getInventory().selected);
        assertTrue(player.actionBarLines.contains("§8§oyour hand chose before you did"));
        assertNotEquals(0.0F, mc.handPose.pose().m30());
        assertTrue(DelusionsAndParanoia.derealizationActive);
        // The slip's own tick plus these 59 make 60, by which the selected slot must be back at 0.
        GameHarness.play(59);
        assertEquals(0, player.getInventory().selected);

        SchizophreniaConfig.PARANOIA_EVENTS.set(false);
        GameHarness.play(1);
        assertFalse(DelusionsAndParanoia.derealizationActive);
        assertFalse(DelusionsAndParanoia.fakeDisconnectActive);
    }
}
