/*
 * Drives the harness world through calm play, stress and a forced episode. After every stressed
 * tick it checks that the reported phase matches the instability band. It then checks that an
 * active episode keeps instability high once the player is calm and grounded again. Each test
 * starts from `GameHarness.start(GameHarness.only())`, called with no arguments.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.marked;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.Schizophrenia;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3: stress raises instability through its phases; an episode holds it up.
 */
class InstabilityTest {
    /**
     * Runs before each test, so every test begins from a freshly started harness.
     */
    @BeforeEach
    void start() throws Exception {
        GameHarness.start(GameHarness.only());
    }

    @Test
    void stressRaisesThePhaseAndAnEpisodeHoldsIt() {
        // 200 quiet ticks come first, so the phase is 0 or 1 before any stress is applied.
        GameHarness.play(200);
        assertTrue(SchizophreniaClientState.getPhase() <= 1);
        GameHarness.stress();
        for (int i = 0; i < 400; i++) {
            GameHarness.play(1);
            float instability = SchizophreniaClientState.getInstability();
            // The bands are: below 25 is 0, below 45 is 1, below 65 is 2, below 82 is 3, and 82
            // and up is 4. For example, exactly 45.0 gives 2, not 1, and 81.9 gives 3.
            int expected = instability < 25 ? 0 : instability < 45 ? 1 : instability < 65 ? 2 : instability < 82 ? 3 : 4;
            assertEquals(expected, SchizophreniaClientState.getPhase());
        }
        // Because every tick matched its band, phase 3 or more here means instability reached at
        // least 65.
        assertTrue(SchizophreniaClientState.getPhase() >= 3);

        // With rolls forced to 1.0, a single tick is expected to start the episode, mark its surge
        // and play reverse_bloom exactly once.
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        assertTrue(SchizophreniaClientState.isEpisodeActive());
        assertTrue(marked("episode surge"));
        assertEquals(1, GameHarness.soundsNamed("schizophrenia:reverse_bloom"));

        // Calm again, and grounded: the episode still holds instability at 52 or more.
        GameHarness.unpin();
        level.setDayTime(1000L);
        player.setHealth(20.0F);
        // Discards every monster within 30 blocks of the player's bounding box.
        level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(30)).forEach(Monster::discard);
        player.getInventory().items[0] = new ItemStack(Schizophrenia.REALITY_ANCHOR.get());
        // Fails if no intrusive thought comes within 60 ticks; the further 60 ticks show the
        // episode outlasts the calm.
        assertTrue(GameHarness.playUntil(() -> marked("intrusive thought"), 60));
        GameHarness.play(60);
        assertTrue(SchizophreniaClientState.isEpisodeActive());
        assertTrue(SchizophreniaClientState.getInstability() >= 52.0F);
    }
}
