package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;
import com.evmenex.schizophrenia.entity.StalkerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CLIENT-SIDE spawner for the Stalker entity. Runs only on the physical client.
 */
@Mod.EventBusSubscriber(modid = "schizophrenia",
                        bus = Mod.EventBusSubscriber.Bus.FORGE,
                        value = Dist.CLIENT)
public class StalkerSpawner {

    /**
     * Counts down only on ticks where the feature is on and a level is loaded, so the first roll
     * comes at least 200 such ticks in.
     */
    private static int spawnCooldown = 200;
    private static int stayPositionTracker = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.STALKER_ENTITY)) return;

        LocalPlayer player = mc.player;
        
        // Update global playtime and position tracker for difficulty scaling
        StalkerEntity.updateGlobalPlaytime();
        if (++stayPositionTracker >= 600) { // Record position every 30 seconds
            stayPositionTracker = 0;
            StalkerEntity.recordPlayerPosition(player.blockPosition());
        }

        // 1. Calculate cooldown to prevent spamming
        if (spawnCooldown > 0) {
            spawnCooldown--;
            return;
        }

        // 2. Check if Stalker already exists
        boolean stalkerExists = !mc.level.getEntitiesOfClass(StalkerEntity.class, player.getBoundingBox().inflate(60.0)).isEmpty();
        if (stalkerExists) return;

        // 3. Roll for spawn
        // Base chance ~0.1% per tick
        // Higher chance when the spawn distance is short and at higher phases
        float baseChance = 0.001f;
        // At phase 2 with a spawn distance under 25: 0.001 + 0.002 + 0.0008 = 0.0038 before
        // eventScale.
        if (StalkerEntity.getSpawnDistance() < 25) baseChance += 0.002f;
        baseChance += 0.0004f * SchizophreniaClientState.getPhase();
        baseChance *= SchizophreniaClientState.eventScale();

        if (mc.level.random.nextFloat() > baseChance) return;

        // 4. Calculate valid spawn position, preferably behind the player
        int distance = StalkerEntity.getSpawnDistance();
        for (int attempt = 0; attempt < 15; attempt++) {
            double angle = mc.level.random.nextDouble() * Math.PI * 2;
            // Between 60% and 100% of the spawn distance; a distance of 30 gives 18 to 30 blocks.
            double spawnDist = distance * 0.6 + mc.level.random.nextDouble() * distance * 0.4;
            
            double sx = player.getX() + Math.cos(angle) * spawnDist;
            double sz = player.getZ() + Math.sin(angle) * spawnDist;

            // Verify spawn is behind player
            Vec3 toSpawn = new Vec3(sx - player.getX(), 0, sz - player.getZ()).normalize();
            Vec3 lookVec = player.getLookAngle();
            // A dot above 0.3 means the spot lies within about 72° of the look direction, and such
            // spots are still kept 30% of the time. The look vector includes pitch, so looking up
            // or down lowers the dot and lets more spots through.
            if (lookVec.dot(toSpawn) > 0.3 && mc.level.random.nextFloat() > 0.3f) {
                continue; // Prefer spawning behind or to the sides
            }

            // 5. Verify spawn location has cover (opaque blocks nearby)
            BlockPos groundPos = findGroundNearCover(mc, new BlockPos((int) sx, (int) player.getY(), (int) sz), player);
            if (groundPos == null) continue;

            // 6. Spawn Stalker
            StalkerEntity stalker = Schizophrenia.STALKER.get().create(mc.level);
            if (stalker != null) {
                stalker.setPos(groundPos.getX() + 0.5, groundPos.getY(), groundPos.getZ() + 0.5);
                // Added only to the client level, so only this player sees it.
                mc.level.addEntity(stalker);
                spawnCooldown = SchizophreniaClientState.scaledCooldown(mc, 350, 650);
                SchizophreniaClientState.markEvent("stalker contact", 140);
                return; // Spawned successfully!
            }
        }
    }

    /**
     * Scans 15 heights, from 5 below to 9 above the centre, lowest first. Returns the first spot
     * with a solid floor and two open blocks for a body, provided some solid block lies in the
     * surrounding 5×5 at foot or head height. Returns null otherwise.
     */
    private static BlockPos findGroundNearCover(Minecraft mc, BlockPos center, Player player) {
        // Scan vertically for a solid floor with free space above
        for (int y = -5; y < 10; y++) {
            BlockPos pos = center.offset(0, y, 0);
            BlockState below = mc.level.getBlockState(pos.below());
            BlockState at = mc.level.getBlockState(pos);
            BlockState above = mc.level.getBlockState(pos.above());

            if (below.isSolidRender(mc.level, pos.below()) && !at.isSolidRender(mc.level, pos) && !above.isSolidRender(mc.level, pos.above())) {
                // Check adjacent spaces for cover (opaque blocks)
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        BlockPos coverPos = pos.offset(dx, 0, dz);
                        BlockPos coverAbove = pos.offset(dx, 1, dz);
                        if (mc.level.getBlockState(coverPos).isSolidRender(mc.level, coverPos) ||
                            mc.level.getBlockState(coverAbove).isSolidRender(mc.level, coverAbove)) {
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }
}
