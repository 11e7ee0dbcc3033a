/*
 * Adds pigs near the player and reads their head yaw after set numbers of ticks while always_stare
 * is on. A second pig, added after the option is switched off, must never turn its head.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/**
 * Job 11: a watched animal turns its head toward the player, within 75 degrees of its body, while
 * always_stare is on, and not while it is off.
 */
class MobGrimacingTest {
    @Test
    void watchedAnimalsStareOnlyWhenAlwaysStareIsOn() throws Exception {
        GameHarness.start(GameHarness.only("paranoia_events"));
        var animal = EntityType.PIG.create(level);
        animal.setPos(3.5, 64.0, 6.5);
        level.addEntity(animal);
        GameHarness.play(1);
        // After one tick the head has covered 15% of the way to its 75-degree limit: 75 × 0.15 =
        // 11.25 degrees.
        assertEquals(75.0F * 0.15F, animal.getYHeadRot(), 0.01F);
        GameHarness.play(40);
        // Forty ticks later it rests at the 75-degree cap relative to its body, and no further.
        assertEquals(75.0F, animal.getYHeadRot(), 0.1F);
        assertTrue(animal.getXRot() < -5.0F, "looks up at the player's eyes: " + animal.getXRot());

        SchizophreniaConfig.ALWAYS_STARE.set(false);
        var other = EntityType.PIG.create(level);
        other.setPos(-2.5, 64.0, 8.5);
        level.addEntity(other);
        GameHarness.play(20);
        // Exactly 0 shows the second pig's head was never turned at all.
        assertEquals(0.0F, other.getYHeadRot());
    }
}
