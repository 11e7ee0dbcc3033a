/*
 * Places a pig and a villager away from the player, forces every roll for one tick with only
 * paranoia on, and checks that both turn toward the player, one player hurt sound plays and "false
 * pain" is marked.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/**
 * Job 6: an unseen animal and villager turn to face the player; a false pain cue plays.
 */
class DelusionsTest {
    @Test
    void unseenMobsFaceThePlayerAndPainIsFaked() throws Exception {
        GameHarness.start(GameHarness.only("paranoia_events"));
        var animal = EntityType.PIG.create(level);
        animal.setPos(-5.5, 64.0, -5.5);
        level.addEntity(animal);
        var villager = EntityType.VILLAGER.create(level);
        villager.setPos(6.5, 64.0, -5.5);
        level.addEntity(villager);
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        // The pig at (-5.5, -5.5) and the player at (0.5, 0.5) lie on a diagonal, so the yaw
        // toward the player is atan2(-6, 6) = -45 degrees; the villager at (6.5, -5.5) gives
        // atan2(6, 6) = 45.
        assertEquals(-45.0F, animal.getYRot(), 0.01F);
        assertEquals(-45.0F, animal.getYHeadRot(), 0.01F);
        assertEquals(45.0F, villager.getYRot(), 0.01F);
        assertEquals(1, GameHarness.soundsNamed("minecraft:entity.player.hurt"));
        assertTrue(GameHarness.marked("false pain"));
    }
}
