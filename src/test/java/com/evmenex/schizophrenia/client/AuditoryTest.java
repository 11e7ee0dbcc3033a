/*
 * With only auditory hallucinations on and every roll forced, one tick must give exactly one chat
 * line with the voice formatting prefix, a whisper at half volume and a "voice line" event marker.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.junit.jupiter.api.Test;

/**
 * Job 4: a voice line in chat with its whisper.
 */
class AuditoryTest {
    @Test
    void aVoiceLineComesWithAWhisper() throws Exception {
        GameHarness.start(GameHarness.only("auditory_hallucinations"));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        assertEquals(1, player.chatLines.size());
        assertTrue(player.chatLines.get(0).startsWith("§7§o"));
        // Index 0 means the whisper must be the first sound played, not just any sound that tick.
        SimpleSoundInstance whisper = mc.getSoundManager().played.get(0);
        assertEquals("schizophrenia:whisper", whisper.getLocation().toString());
        assertEquals(0.5F, whisper.volume);
        assertTrue(GameHarness.marked("voice line"));
    }
}
