/*
 * Runs only visual_hallucinations and checks the FOV is untouched at first. It then forces rolls
 * to 1.0 until a peripheral figure is marked, and locates the figure from the first squid-ink
 * particle. After looking at it and unpinning, the ink count must hold steady; at low health, the
 * FOV is then sampled every tick to bound its wobble.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Job 16: a figure of ink at the edge of sight, gone when looked at; the FOV wobbles when hurt,
 * never past 18 degrees.
 */
class VisualHallucinationsTest {
    private static long inkCount() {
        return level.particles.stream().filter(p -> p.type() == ParticleTypes.SQUID_INK).count();
    }

    @Test
    void aPeripheralFigureAndTheWobble() throws Exception {
        GameHarness.start(GameHarness.only("visual_hallucinations"));
        GameHarness.play(1);
        // 70.0 is the base ComputeFov value in renderFrame, so any other reading means a listener
        // changed it.
        assertEquals(70.0, mc.fov);
        GameHarness.forceRolls(1.0F);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("peripheral figure"), 200));
        GameHarness.play(2);
        var ink = level.particles.stream().filter(p -> p.type() == ParticleTypes.SQUID_INK).toList();
        assertTrue(ink.size() >= 3);
        Vec3 figure = new Vec3(ink.get(0).x(), ink.get(0).y(), ink.get(0).z());
        Vec3 toFigure = figure.subtract(player.getEyePosition());
        assertEquals(6.0, Math.sqrt(toFigure.horizontalDistanceSqr()), 0.5);
        // A dot product under 0.5 puts the figure more than 60 degrees off the look direction,
        // since cos 60° is 0.5.
        assertTrue(player.getLookAngle().dot(toFigure.normalize()) < 0.5, "at the edge of sight");

        GameHarness.lookAt(figure);
        GameHarness.unpin();
        GameHarness.play(1);
        long seen = inkCount();
        GameHarness.play(20);
        // The count after one tick is the baseline, and twenty more ticks must leave it unchanged.
        assertEquals(seen, inkCount());

        player.setHealth(4.0F);
        double widest = 0;
        for (int i = 0; i < 130; i++) {
            GameHarness.play(1);
            widest = Math.max(widest, Math.abs(mc.fov - 70.0));
        }
        assertTrue(widest > 5.0 && widest <= 18.0, "wobble " + widest);
    }
}
