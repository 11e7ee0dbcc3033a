/*
 * Builds pillar cover, keeps the player looking straight up and forces rolls until a single
 * stalker appears, then checks its distance against the spawn distance. It then clears the cover,
 * turns the player toward the stalker and follows the charge. That charge must bring its three
 * sounds and the flash on the first tick, a shrinking distance, and removal beside the player with
 * a burst of large smoke.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.entity.StalkerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Job 14: the stalker spawns near cover at its spawn distance, one at a time; looked at, it
 * charges with its sounds and flash, runs at the player and vanishes in smoke beside them.
 */
class StalkerTest {
    /**
     * Every stalker within 60 blocks of the player's bounding box.
     */
    static List<StalkerEntity> stalkers() {
        return level.getEntitiesOfClass(StalkerEntity.class, player.getBoundingBox().inflate(60.0));
    }

    /**
     * Two-high cobblestone pillars every three blocks, out to 45 blocks: cover everywhere.
     */
    static void buildCover(boolean build) {
        // Pillars stand at every multiple of 3 from -45 to 45 on both axes. Of those 31 × 31
        // spots, only x 0, z 0 is skipped, keeping the player's own column clear. Passing false
        // puts air back at the same spots.
        for (int x = -45; x <= 45; x += 3) {
            for (int z = -45; z <= 45; z += 3) {
                if (Math.abs(x) > 2 || Math.abs(z) > 2) {
                    level.setBlockAndUpdate(new BlockPos(x, 64, z), (build ? Blocks.COBBLESTONE : Blocks.AIR).defaultBlockState());
                    level.setBlockAndUpdate(new BlockPos(x, 65, z), (build ? Blocks.COBBLESTONE : Blocks.AIR).defaultBlockState());
                }
            }
        }
    }

    @Test
    void spawnsChargesWhenSeenAndVanishesNearThePlayer() throws Exception {
        GameHarness.start(GameHarness.only("stalker_entity", "visual_hallucinations"));
        buildCover(true);
        // Looking straight up, the player sees nothing that spawns.
        player.setXRot(-90.0F);
        GameHarness.forceRolls(1.0F);
        // Allows up to 260 ticks for a spawn, then 50 more to show that no second stalker follows.
        assertTrue(GameHarness.playUntil(() -> !stalkers().isEmpty(), 260));
        GameHarness.play(50);
        assertEquals(1, stalkers().size());
        StalkerEntity stalker = stalkers().get(0);
        double distance = Math.sqrt(stalker.position().subtract(player.position()).horizontalDistanceSqr());
        int spawnDistance = StalkerEntity.getSpawnDistance();
        // The horizontal distance must lie between 60% of the spawn distance less 2 and the spawn
        // distance plus 2. At a spawn distance of 40 that is 22 to 42 blocks.
        assertTrue(distance > spawnDistance * 0.6 - 2 && distance < spawnDistance + 2, distance + " of " + spawnDistance);

        GameHarness.unpin();
        // Clearing the cover leaves nothing between the player and the stalker; the look target is
        // one block above its feet.
        buildCover(false);
        GameHarness.lookAt(stalker.position().add(new Vec3(0, 1, 0)));
        GameHarness.play(1);
        // One tick after being seen it must be charging, with the growl, scream and reverse bloom
        // each played once and the attack flash above 0.9.
        assertTrue(stalker.isCharging());
        assertEquals(1, GameHarness.soundsNamed("minecraft:entity.ender_dragon.growl"));
        assertEquals(1, GameHarness.soundsNamed("minecraft:entity.ghast.scream"));
        assertEquals(1, GameHarness.soundsNamed("schizophrenia:reverse_bloom"));
        assertTrue(EnhancedVisualEffects.stalkerAttackFlash > 0.9F);
        double before = stalker.position().distanceToSqr(player.position());
        GameHarness.play(5);
        assertTrue(stalker.position().distanceToSqr(player.position()) < before);

        assertTrue(GameHarness.playUntil(stalker::isRemoved, 80));
        // It must vanish within 80 ticks and within 1.6 blocks of the player, compared squared to
        // avoid a square root.
        assertTrue(stalker.position().distanceToSqr(player.position()) < 1.6 * 1.6);
        assertTrue(level.particles.stream().filter(p -> p.type() == ParticleTypes.LARGE_SMOKE).count() >= 15);
    }
}
