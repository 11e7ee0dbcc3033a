/*
 * Checks the client config end to end, starting from a file written before start that holds an
 * out-of-range intensity and a non-numeric opacity. Both must come back as defaults while enabled
 * = false is kept and the file is rewritten. Under forced stress the master switch must then hold
 * back chat, action bar, sound, fog, field of view and HUD text. Turning it on brings effects
 * back, and switching off only the environment feature restores fog while sounds go on. The steps
 * share one client and depend on the state each leaves behind.
 */
package com.evmenex.schizophrenia;

import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/**
 * Job 2: an out-of-range value in the file is put back to its default on load; the master switch
 * stops every effect; a feature toggle stops its own.
 */
class ConfigTest {
    @Test
    void correctsTheFileAndObeysTheSwitches() throws Exception {
        // 42 is outside intensity's 1 to 10 range and "opaque" is not a number, so they must load
        // as 7 and 0.82.
        GameHarness.start("[General]", "enabled = false", "intensity = 42", "hud_opacity = \"opaque\"");
        assertEquals(7, SchizophreniaConfig.INTENSITY.get());
        assertEquals(0.82, SchizophreniaConfig.HUD_OPACITY.get());
        assertFalse(SchizophreniaConfig.ENABLED.get());
        String file = Files.readString(GameHarness.gameDir.resolve("config/schizophrenia-client.toml"));
        assertTrue(file.contains("intensity = 7") && file.contains("enabled = false") && file.contains("[Features]"), file);

        // Stress plus every roll forced would fire each effect, so any output in the next 300
        // ticks could only come from the master switch letting it through.
        GameHarness.stress();
        GameHarness.forceRolls(1.0F);
        GameHarness.play(300);
        assertEquals(0, player.chatLines.size() + player.actionBarLines.size() + mc.getSoundManager().played.size());
        assertEquals(Minecraft.DEFAULT_FOG_FAR, mc.fogFar);
        assertEquals(70.0, mc.fov);
        assertEquals(0, mc.gui.drawnStrings.size());

        SchizophreniaConfig.ENABLED.set(true);
        GameHarness.play(300);
        assertFalse(player.chatLines.isEmpty());
        assertFalse(mc.getSoundManager().played.isEmpty());
        assertNotEquals(Minecraft.DEFAULT_FOG_FAR, mc.fogFar);

        // Only the environment toggle goes off here: fog must return to the default while the
        // other features keep adding sounds, and the new value must reach the file.
        SchizophreniaConfig.ENVIRONMENT_OVERHAUL.set(false);
        int sounds = mc.getSoundManager().played.size();
        GameHarness.play(100);
        assertEquals(Minecraft.DEFAULT_FOG_FAR, mc.fogFar);
        assertTrue(mc.getSoundManager().played.size() > sounds);
        assertTrue(Files.readString(GameHarness.gameDir.resolve("config/schizophrenia-client.toml")).contains("environment_overhaul = false"));
    }
}
