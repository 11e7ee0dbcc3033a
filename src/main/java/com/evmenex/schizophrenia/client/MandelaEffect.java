/*
 * Temporarily swaps certain blocks behind the player in the client level for look-alike
 * substitutes, then puts the originals back. Each swap is stored with its position, original state
 * and lifetime, and every tick the list is walked to restore a block once the player looks toward
 * it or its lifetime runs out. After a cooldown, a roll tries a few positions behind the player
 * and swaps the first one whose block is a listed type. Changing level drops the list without
 * restoring it, and turning the feature off restores every swap at once.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MandelaEffect {
    /**
     * Swaps that are still in place; an entry is removed in the same step that writes its original
     * state back.
     */
    private static final List<SwappedBlock> activeSwaps = new ArrayList<>();
    private static int cooldown = 0;
    /**
     * The level the swaps were made in; swaps from another level are dropped, not restored.
     */
    private static ClientLevel swapLevel;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Levels are compared by identity, and the old positions belong to another world, so they
        // are discarded rather than written into the new one.
        if (mc.level != swapLevel) {
            activeSwaps.clear();
            swapLevel = mc.level;
        }
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.MANDELA_EFFECTS)) {
            // Every swap is restored before returning, and no new swaps start or cooldown ticks
            // while the feature is off.
            Iterator<SwappedBlock> reset = activeSwaps.iterator();
            while (reset.hasNext()) {
                SwappedBlock swap = reset.next();
                mc.level.setBlockAndUpdate(swap.pos, swap.originalState);
                reset.remove();
            }
            return;
        }
        LocalPlayer player = mc.player;
        
        Iterator<SwappedBlock> it = activeSwaps.iterator();
        while (it.hasNext()) {
            SwappedBlock swap = it.next();
            // The lifetime is decremented before the check, so a swap created with 100 lasts at
            // most 100 ticks.
            swap.lifetime--;
            Vec3 toBlock = Vec3.atCenterOf(swap.pos).subtract(player.getEyePosition()).normalize();
            double dot = player.getLookAngle().dot(toBlock);
            // A dot product above 0.7 means the block is within about 45 degrees of the view
            // direction, so it reverts as the player turns toward it.
            if (dot > 0.7 || swap.lifetime <= 0) {
                mc.level.setBlockAndUpdate(swap.pos, swap.originalState);
                it.remove();
            }
        }
        
        // The cooldown only blocks new swaps; the restore loop above has already run this tick.
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        
        if (SchizophreniaClientState.roll(mc, 0.001f)) {
            Vec3 look = player.getLookAngle();
            Vec3 behind = look.scale(-1).normalize();
            
            // Search multiple times to find a valid spot
            for (int attempt = 0; attempt < 5 + SchizophreniaClientState.getPhase(); attempt++) {
                // The spot is 3 to 10 blocks back along the reversed look direction plus up to 3
                // blocks of jitter, and the int cast truncates toward zero.
                int rx = (int)(player.getX() + behind.x * (3 + mc.level.random.nextInt(8)) + (mc.level.random.nextDouble() - 0.5) * 6);
                int rz = (int)(player.getZ() + behind.z * (3 + mc.level.random.nextInt(8)) + (mc.level.random.nextDouble() - 0.5) * 6);
                // Height is the player's feet level, give or take one block.
                int ry = (int)player.getY() + mc.level.random.nextInt(3) - 1;

                BlockPos pos = new BlockPos(rx, ry, rz);
                BlockState state = mc.level.getBlockState(pos);

                Vec3 toBlock = Vec3.atCenterOf(pos).subtract(player.getEyePosition()).normalize();
                double dot = player.getLookAngle().dot(toBlock);
                
                // Spots within about 60 degrees of the view direction are skipped, so swaps happen
                // out of sight.
                if (dot > 0.5) continue;

                // The first matching type wins: each branch records the original state with its
                // lifetime, sets the cooldown, logs the event and breaks, so each roll makes at
                // most one swap.
                if (state.is(Blocks.DIRT)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.SOUL_SAND.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 100));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                    SchizophreniaClientState.markEvent("mandela terrain", 80);
                    break;
                } else if (state.is(Blocks.STONE)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.CRYING_OBSIDIAN.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 100));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                    SchizophreniaClientState.markEvent("mandela terrain", 80);
                    break;
                } else if (state.is(Blocks.GRASS_BLOCK)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.MYCELIUM.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 100));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                    SchizophreniaClientState.markEvent("mandela terrain", 80);
                    break;
                } else if (state.is(Blocks.OAK_LOG)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.BONE_BLOCK.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 80));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 260, 420);
                    SchizophreniaClientState.markEvent("tree memory", 80);
                    break;
                } else if (state.is(Blocks.OAK_LEAVES)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.COBWEB.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 60));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 340);
                    SchizophreniaClientState.markEvent("leaf webbing", 70);
                    break;
                } else if (state.is(Blocks.SAND)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.RED_SAND.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 100));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                    SchizophreniaClientState.markEvent("sand recall", 70);
                    break;
                } else if (state.is(Blocks.COBBLESTONE)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 120));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                    SchizophreniaClientState.markEvent("old stone", 80);
                    break;
                } else if (state.is(Blocks.DEEPSLATE)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.SCULK.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 80));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 220, 420);
                    SchizophreniaClientState.markEvent("deep memory", 90);
                    break;
                } else if (state.is(Blocks.GLASS)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.BLACK_STAINED_GLASS.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 50));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 200, 300);
                    SchizophreniaClientState.markEvent("dark reflection", 80);
                    break;
                } else if (state.is(Blocks.TORCH)) {
                    mc.level.setBlockAndUpdate(pos, Blocks.REDSTONE_TORCH.defaultBlockState());
                    activeSwaps.add(new SwappedBlock(pos, state, 45));
                    cooldown = SchizophreniaClientState.scaledCooldown(mc, 220, 360);
                    SchizophreniaClientState.markEvent("wrong light", 80);
                    break;
                }
            }
        }
    }
    
    /**
     * A mutable record of one swap; the tick loop decrements lifetime in place.
     */
    private static class SwappedBlock {
        BlockPos pos;
        BlockState originalState;
        int lifetime;
        SwappedBlock(BlockPos pos, BlockState original, int lifetime) {
            this.pos = pos;
            this.originalState = original;
            this.lifetime = lifetime;
        }
    }
}
