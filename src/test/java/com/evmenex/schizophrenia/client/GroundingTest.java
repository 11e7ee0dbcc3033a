/*
 * Checks grounding strength from held items and the stillness anchor scan. Each item in
 * strongestFirst goes in the first slot, and after one tick the strength must fall below the one
 * before, so the array order is the ranking. A reality anchor in the offhand with a torch in the
 * main hand must give exactly its own strength, and turning grounding items off gives 0. An anchor
 * block 3 up and 4 out on both x and z from the player must be found, while one 5 along x at the
 * player's height must not.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3, grounding: held items ranked, the hands not stacking, the toggle, the stillness anchor scan box.
 */
class GroundingTest {
    @BeforeEach
    void start() throws Exception {
        // Each test gets a fresh client with every feature off, so no event changes the inventory
        // or the strength.
        GameHarness.start(GameHarness.only());
    }

    @Test
    void groundingRanksHeldItemsAndFindsANearbyAnchor() {
        Item[] strongestFirst = { Schizophrenia.REALITY_ANCHOR.get(), Schizophrenia.THOUGHT_JOURNAL.get(),
                Schizophrenia.PERCEPTION_METER.get(), Items.COMPASS, Items.TORCH };
        float previous = Float.MAX_VALUE;
        for (Item item : strongestFirst) {
            // Slot 0 is the selected slot at start, so this stack is the main hand.
            player.getInventory().items[0] = new ItemStack(item);
            GameHarness.play(1);
            assertTrue(SchizophreniaClientState.getGroundingStrength() < previous, item.toString());
            previous = SchizophreniaClientState.getGroundingStrength();
        }
        // The stronger hand wins; the hands do not stack.
        player.getInventory().offhand = new ItemStack(Schizophrenia.REALITY_ANCHOR.get());
        GameHarness.play(1);
        // 1.45 is the reality anchor alone; adding the torch in the main hand would give more.
        assertEquals(1.45F, SchizophreniaClientState.getGroundingStrength());
        SchizophreniaConfig.GROUNDING_ITEMS.set(false);
        GameHarness.play(1);
        assertEquals(0.0F, SchizophreniaClientState.getGroundingStrength());

        level.setBlockAndUpdate(new BlockPos(4, 67, -4), Schizophrenia.STILLNESS_ANCHOR.get().defaultBlockState());
        // Each anchor placement is followed by 21 ticks, so the scan must see the change within
        // that time.
        GameHarness.play(21);
        assertTrue(SchizophreniaClientState.isStillnessAnchorNearby());
        level.setBlockAndUpdate(new BlockPos(4, 67, -4), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(5, 64, 0), Schizophrenia.STILLNESS_ANCHOR.get().defaultBlockState());
        GameHarness.play(21);
        assertFalse(SchizophreniaClientState.isStillnessAnchorNearby());
    }
}
