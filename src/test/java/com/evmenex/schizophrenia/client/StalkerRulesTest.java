/*
 * Spawns stalkers at chosen spots and plays ticks until each is removed. It covers four endings: a
 * charge that times out, a charge blocked by a stone wall, a stalker too far from the player, and
 * a watcher that lives out its full lifetime. It then checks the recorded stay positions and the
 * spawn-distance formula against game time.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.entity.StalkerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Job 14: a charge ends on timeout and when stuck, as well as near the player; the stalker goes
 * after its lifetime, or at once with no player within 50 blocks; dwell positions and the spawn
 * distance follow play time.
 */
class StalkerRulesTest {
    /**
     * Creates a stalker at (x, 64, z) and adds it to the level; it only acts once `play` ticks the
     * world.
     */
    private static StalkerEntity stalkerAt(double x, double z) {
        StalkerEntity stalker = Schizophrenia.STALKER.get().create(level);
        stalker.setPos(x, 64.0, z);
        level.addEntity(stalker);
        return stalker;
    }

    /**
     * Ticks until the stalker is removed, giving up after 2000 ticks so one that never goes cannot
     * hang the test. Returns the number of ticks played.
     */
    private static int ticksUntilGone(StalkerEntity stalker) {
        int ticks = 0;
        while (!stalker.isRemoved() && ticks < 2000) {
            GameHarness.play(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void chargesEndAndStalkersGo() throws Exception {
        GameHarness.start(GameHarness.only("stalker_entity"));
        // Placed 49 blocks out along z and looked at, so it charges; it must time out within 55 to
        // 80 ticks while still more than 2 blocks from the player.
        StalkerEntity far = stalkerAt(0.5, 49.0);
        GameHarness.lookAt(far.getEyePosition());
        int ticks = ticksUntilGone(far);
        assertTrue(ticks >= 55 && ticks <= 80, "timeout after " + ticks);
        assertTrue(far.position().distanceToSqr(player.position()) > 4.0);

        // Builds a stone wall at z 6 between the player and the next stalker, seven blocks wide (x
        // -3 to 3) and three high (y 64 to 66).
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 66; y++) {
                level.setBlockAndUpdate(new BlockPos(x, y, 6), Blocks.STONE.defaultBlockState());
            }
        }
        StalkerEntity walled = stalkerAt(0.5, 12.5);
        GameHarness.lookAt(walled.getEyePosition());
        ticks = ticksUntilGone(walled);
        // Removal within 30 ticks while still beyond the wall at z > 6 shows it ended because it
        // was stuck, not because it arrived.
        assertTrue(ticks < 30 && walled.getZ() > 6.0, "stuck after " + ticks + " at " + walled.position());

        // At z -55 it is beyond 50 blocks of the player, so a single tick removes it.
        StalkerEntity distant = stalkerAt(0.5, -55.0);
        GameHarness.play(1);
        assertTrue(distant.isRemoved());

        // Yaw 0 faces +z, so the stalker at z -20 stays behind the player and is never looked at.
        player.setXRot(0.0F);
        player.setYRot(0.0F);
        StalkerEntity watcher = stalkerAt(0.5, -20.0);
        boolean peeked = false;
        int lifetime = 0;
        while (!watcher.isRemoved()) {
            GameHarness.play(1);
            peeked |= watcher.isPeeking();
            lifetime++;
        }
        assertTrue(peeked);
        // The lifetime is 600 ticks plus 100 per phase plus the tick of removal, with 1 tick of
        // slack. At phase 1 that is 701, accepting 700 to 702.
        assertEquals(600 + SchizophreniaClientState.getPhase() * 100 + 1, lifetime, 1);

        // The player never left one block, so that block is the only recorded stay position.
        assertEquals(List.of(player.blockPosition()), StalkerEntity.getPlayerStayPositions());
        // The spawn distance is 40 minus whole minutes of game time at 1200 ticks each; game time
        // 2500 gives 40 − 2 = 38.
        assertEquals(40 - level.getGameTime() / 1200, StalkerEntity.getSpawnDistance());
    }
}
