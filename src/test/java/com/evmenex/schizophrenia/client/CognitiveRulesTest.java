/*
 * Uses CognitiveTest.pick to force a salience misfire and then a thought echo. The misfire's block
 * is found from the last sound played, and its particles must stay within 0.575 of that block's
 * center horizontally and stop growing once the player has looked at it. Turning the cognitive
 * feature off for one tick must drop the echo's queued repeats, so none play after it is back on.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Job 5: a salience misfire marks a solid block with particles and is cut short when looked at;
 * turning the feature off drops pending echoes.
 */
class CognitiveRulesTest {
    @Test
    void salienceIsCutShortAndTheToggleDropsEchoes() throws Exception {
        GameHarness.start(GameHarness.only("cognitive_events"));
        // Distortion index 2 is the one that yields a salience misfire here; index 0 below yields
        // a thought echo.
        CognitiveTest.pick(2);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("salience misfire"), 400));
        // The last sound played is taken as the tinnitus cue, and its coordinates as the marked
        // block's center.
        SimpleSoundInstance tinnitus = mc.getSoundManager().played.get(mc.getSoundManager().played.size() - 1);
        Vec3 center = new Vec3(tinnitus.x, tinnitus.y, tinnitus.z);
        assertTrue(level.getBlockState(net.minecraft.core.BlockPos.containing(center.x, center.y, center.z)).isSolidRender(level, null));
        GameHarness.play(5);
        assertTrue(level.particles.stream().allMatch(p -> Math.abs(p.x() - center.x) <= 0.575 && Math.abs(p.z() - center.z) <= 0.575));
        assertTrue(level.particles.size() >= 5);

        GameHarness.lookAt(center);
        // After 90 ticks of looking, the next 10 ticks must add no particles at all.
        GameHarness.play(90);
        int afterLooking = level.particles.size();
        GameHarness.play(10);
        assertEquals(afterLooking, level.particles.size());

        CognitiveTest.pick(0);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("thought echo"), 2000));
        SchizophreniaConfig.COGNITIVE_EVENTS.set(false);
        GameHarness.play(1);
        SchizophreniaConfig.COGNITIVE_EVENTS.set(true);
        GameHarness.play(100);
        assertEquals(0, CognitiveTest.repeats());
    }
}
