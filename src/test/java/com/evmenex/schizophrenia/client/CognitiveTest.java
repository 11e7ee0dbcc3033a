/*
 * Forces a thought echo and checks its action-bar line and its delayed whispered repeats. pick
 * swaps the level's random source so every chance roll passes and a chosen distortion index is
 * returned. CognitiveRulesTest reuses both pick and repeats.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

/**
 * Job 5: a thought echo, its line on the action bar and its whispered repeats.
 */
class CognitiveTest {
    /**
     * Forces every roll and picks the given distortion.
     */
    static void pick(int distortion) {
        // nextFloat is pinned at 0, which passes any chance roll; only nextInt is left partly to
        // the seed.
        level.random = new RandomSource(5L) {
            @Override
            public float nextFloat() {
                return 0.0F;
            }

            @Override
            public int nextInt(int bound) {
                // Only bounds 7 and 10 are pinned as distortion choices, for example pick(2) makes
                // nextInt(10) return 2; any other bound draws from the seeded source.
                return bound == 7 || bound == 10 ? distortion : super.nextInt(bound);
            }
        };
    }

    /**
     * Echo repeats are told apart from other whispers by their exact volume of 0.18.
     */
    static long repeats() {
        return mc.getSoundManager().played.stream()
                .filter(s -> s.getLocation().toString().equals("schizophrenia:whisper") && s.volume == 0.18F).count();
    }

    @Test
    void aThoughtEchoRepeats() throws Exception {
        GameHarness.start(GameHarness.only("cognitive_events"));
        pick(0);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("thought echo"), 400));
        String line = player.actionBarLines.get(0);
        assertTrue(line.startsWith("§8§o"));
        assertEquals(0, repeats());
        GameHarness.play(150);
        // Over 150 ticks the echo must repeat two or three times, and its line must show on the
        // action bar at least three times.
        assertTrue(repeats() == 2 || repeats() == 3, "repeats " + repeats());
        assertTrue(player.actionBarLines.stream().filter(line::equals).count() >= 3);
    }
}
