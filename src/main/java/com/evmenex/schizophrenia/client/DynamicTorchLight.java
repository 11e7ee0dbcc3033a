/*
 * While a torch, lantern or either soul variant is held in either hand, keeps a light block in the
 * air block one above the player's block position, moving it as the player moves and removing it
 * when the item is put away. The tick handler works out where the light should be, compares that
 * with the static lastLightPos left by the previous tick, clears the old block if it differs, then
 * places a new one. isHoldingLightSource is a separate check that also counts campfires; the tick
 * handler uses its own item list instead.
 */
package com.evmenex.schizophrenia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DynamicTorchLight {

    /**
     * Position of the light block placed on an earlier tick, or null when none is placed; it
     * carries state between ticks so the old block can be found and removed.
     */
    private static BlockPos lastLightPos = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so handling only END runs the logic once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        LocalPlayer player = mc.player;
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();

        boolean holdingLight = mainHand.is(Items.TORCH) || mainHand.is(Items.LANTERN) ||
                mainHand.is(Items.SOUL_TORCH) || mainHand.is(Items.SOUL_LANTERN) ||
                offHand.is(Items.TORCH) || offHand.is(Items.LANTERN) ||
                offHand.is(Items.SOUL_TORCH) || offHand.is(Items.SOUL_LANTERN);

        // The light stands in the air block at the player's head and follows it. Only a light
        // block this class placed is taken away, and only an air block is replaced.
        BlockPos headPos = holdingLight ? player.blockPosition().above() : null;
        // Runs when the head position changed or nothing is held (headPos null never equals a
        // position); e.g. stepping from x=10 to x=11 clears the light at x=10 here and places one
        // at x=11 below in the same tick.
        if (lastLightPos != null && !lastLightPos.equals(headPos)) {
            if (mc.level.getBlockState(lastLightPos).is(Blocks.LIGHT)) {
                mc.level.setBlockAndUpdate(lastLightPos, Blocks.AIR.defaultBlockState());
            }
            // Reset even when the block there is no longer a light, so placement below is not
            // blocked forever.
            lastLightPos = null;
        }
        // Requiring lastLightPos to be null keeps at most one placed light; if the head block is
        // not air, such as water, nothing is placed and the check repeats next tick.
        if (headPos != null && lastLightPos == null && mc.level.getBlockState(headPos).is(Blocks.AIR)) {
            mc.level.setBlockAndUpdate(headPos, Blocks.LIGHT.defaultBlockState());
            lastLightPos = headPos;
        }
    }

    /**
     * Returns false with no player; unlike the tick handler's list, a campfire in either hand also
     * counts.
     */
    public static boolean isHoldingLightSource() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;

        ItemStack mainHand = mc.player.getMainHandItem();
        ItemStack offHand = mc.player.getOffhandItem();

        return mainHand.is(Items.TORCH) || mainHand.is(Items.LANTERN) ||
                mainHand.is(Items.SOUL_TORCH) || mainHand.is(Items.SOUL_LANTERN) ||
                mainHand.is(Items.CAMPFIRE) || offHand.is(Items.TORCH) ||
                offHand.is(Items.LANTERN) || offHand.is(Items.SOUL_TORCH) ||
                offHand.is(Items.SOUL_LANTERN) || offHand.is(Items.CAMPFIRE);
    }
}
