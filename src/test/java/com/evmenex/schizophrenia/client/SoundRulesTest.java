/*
 * Sets player health and plays ticks to count heartbeats. It then sends sounds through the harness
 * sound manager with `heard` to see which sound, if any, comes out. This is done first at phase 1
 * and then during dead silence.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;

/**
 * Job 4, the sound rules: the heartbeat below 70% health, sound substitution by phase, and dead
 * silence muting all but the mod's own sounds.
 */
class SoundRulesTest {
    /**
     * Plays a sound as the game would and answers what was heard instead, or null.
     */
    private static SimpleSoundInstance heard(String location) {
        // The manager records what it actually plays. A new entry means the request was heard,
        // possibly as a substitute, and no entry means it was muted.
        List<SimpleSoundInstance> played = mc.getSoundManager().played;
        int before = played.size();
        // Splits a "namespace:path" id, so "minecraft:block.grass.step" gives "minecraft" and
        // "block.grass.step". An id without a colon would fail at `id[1]`.
        String[] id = location.split(":");
        mc.getSoundManager().play(new SimpleSoundInstance(ResourceLocation.fromNamespaceAndPath(id[0], id[1]), SoundSource.BLOCKS, 1.0F, 1.0F, false, 0, 64, 0));
        return played.size() > before ? played.get(played.size() - 1) : null;
    }

    @Test
    void heartbeatSubstitutionAndDeadSilence() throws Exception {
        GameHarness.start(GameHarness.only("auditory_hallucinations"));
        player.setHealth(15.0F);
        // With a 20-point maximum, 15 health is 75%, above the 70% line, so 200 ticks must bring
        // no heartbeat; 10 health is 50%, below it.
        GameHarness.play(200);
        assertEquals(0, GameHarness.soundsNamed("schizophrenia:heartbeat_memory"));
        player.setHealth(10.0F);
        GameHarness.play(90);
        long beats = GameHarness.soundsNamed("schizophrenia:heartbeat_memory");
        assertTrue(beats == 3 || beats == 4, "beats " + beats);

        // Phase 1: grass steps may turn to bones, stone steps not yet.
        assertEquals(1, SchizophreniaClientState.getPhase());
        GameHarness.forceRolls(1.0F);
        // With rolls forced at phase 1, a grass step comes out as a skeleton step while a stone
        // step passes through unchanged.
        assertEquals("minecraft:entity.skeleton.step", heard("minecraft:block.grass.step").getLocation().toString());
        assertEquals("minecraft:block.stone.step", heard("minecraft:block.stone.step").getLocation().toString());

        GameHarness.stress();
        GameHarness.forceRolls(0.05F);
        // Rolls are forced only to 0.05 here, and up to 20000 ticks are allowed for dead silence
        // to be marked.
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("dead silence"), 20000));
        int heardSteps = 0;
        for (int i = 0; i < 20; i++) {
            heardSteps += heard("minecraft:block.wood.step") != null ? 1 : 0;
            assertNotNull(heard("schizophrenia:whisper"));
        }
        // Out of 20 wood steps fewer than 12 may be heard, while every whisper in the loop had to
        // get through.
        assertTrue(heardSteps < 12, "heard " + heardSteps);
    }
}
