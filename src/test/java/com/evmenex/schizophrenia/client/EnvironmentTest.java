/*
 * Drives fog and monster silencing in one ordered run with only the environment feature on. Night
 * fog is checked against the instability read at that moment, then a torch in the first slot must
 * push the far plane out by more than 10 blocks. Forced rolls must not silence a zombie before
 * phase 3, but from phase 3 must silence it for 60 ticks. With the feature off the far plane
 * returns to the default, and turned on again by day it must be near 60 after one tick.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * Job 9: fog planes by night, stress and light in hand; monsters silenced from phase 3 for 60
 * ticks; with the feature off the planes ease back to 5 and 60.
 */
class EnvironmentTest {
    @Test
    void fogFollowsNightLightAndStress() throws Exception {
        GameHarness.start(GameHarness.only("environment_overhaul"));
        level.setDayTime(18000L);
        GameHarness.play(300);
        float stress = SchizophreniaClientState.getInstability() / 100.0F;
        assertEquals(0.5F, mc.fogNear, 0.05F);
        // The far plane starts at 15 and loses 6 blocks per unit of stress; at instability 50 that
        // is 15 - 0.5 * 6 = 12.
        assertEquals(15.0F - stress * 6.0F, mc.fogFar, 0.3F);
        float dark = mc.fogFar;

        player.getInventory().items[0] = new ItemStack(Items.TORCH);
        GameHarness.play(300);
        assertTrue(mc.fogFar > dark + 10.0F, dark + " to " + mc.fogFar);

        var monster = EntityType.ZOMBIE.create(level);
        monster.setPos(5.5, 64.0, 5.5);
        level.addEntity(monster);
        GameHarness.forceRolls(1.0F);
        // Twenty forced ticks below phase 3 must leave the zombie audible.
        GameHarness.play(20);
        assertFalse(monster.isSilent());
        GameHarness.unpin();
        player.getInventory().items[0] = ItemStack.EMPTY;
        GameHarness.stress();
        assertTrue(GameHarness.playUntil(() -> SchizophreniaClientState.getPhase() >= 3, 600));
        GameHarness.forceRolls(1.0F);
        GameHarness.play(1);
        assertTrue(monster.isSilent());
        GameHarness.unpin();
        // With normal rolls again, 60 more ticks must be enough for the zombie to be audible.
        GameHarness.play(60);
        assertFalse(monster.isSilent());

        SchizophreniaConfig.ENVIRONMENT_OVERHAUL.set(false);
        GameHarness.play(300);
        assertEquals(Minecraft.DEFAULT_FOG_FAR, mc.fogFar);
        level.setDayTime(1000L);
        SchizophreniaConfig.ENVIRONMENT_OVERHAUL.set(true);
        GameHarness.play(1);
        assertEquals(60.0F, mc.fogFar, 3.0F);
    }
}
