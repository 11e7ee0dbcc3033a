/*
 * Every client tick, turns the heads of animals and villagers within 20 blocks toward the player
 * while the player is not looking at them, or at all times when ALWAYS_STARE is set. Head yaw is
 * limited to 75 degrees either side of the body and eased 15% per tick toward the target, and
 * pitch is eased the same way.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobGrimacing {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.PARANOIA_EVENTS)) return;

        LocalPlayer player = mc.player;
        
        // The filter keeps only animals and villagers and excludes the player.
        List<LivingEntity> entities = mc.level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(20.0),
                e -> e != player && (e instanceof Animal || e instanceof Villager));
        
        for (LivingEntity entity : entities) {
            // The direction points at the entity's feet position, measured from the player's eyes.
            Vec3 toEntity = entity.position().subtract(player.getEyePosition()).normalize();
            double dot = player.getLookAngle().dot(toEntity);
            
            // A dot product below 0.4 means the entity lies more than about 66 degrees from where
            // the player is looking.
            boolean shouldGrimace = SchizophreniaConfig.ALWAYS_STARE.get() || dot < 0.4;
            
            if (shouldGrimace) {
                double dx = player.getX() - entity.getX();
                double dy = player.getEyeY() - entity.getEyeY();
                double dz = player.getZ() - entity.getZ();
                
                // atan2 gives the angle from +X, and subtracting 90 converts it to yaw measured
                // from +Z; a player straight along +Z gives 90 - 90 = 0.
                float targetYaw = (float)(Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
                
                float bodyYaw = entity.yBodyRot;
                float diffYaw = Mth.wrapDegrees(targetYaw - bodyYaw);
                // Clamping against body yaw keeps the head from turning more than 75 degrees past
                // the body.
                diffYaw = Mth.clamp(diffYaw, -75.0F, 75.0F);
                targetYaw = bodyYaw + diffYaw;
                
                float currentHeadRot = entity.getYHeadRot();
                // rotLerp takes the short way around, so heads do not spin through 360 degrees.
                float newHeadRot = Mth.rotLerp(0.15F, currentHeadRot, targetYaw);
                entity.setYHeadRot(newHeadRot);
                
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Pitch is negated because looking up is negative in this axis, so a player above
                // the entity tilts it upward.
                float targetPitch = (float)(-(Math.atan2(dy, distance) * (180D / Math.PI)));
                
                float currentPitch = entity.getXRot();
                float newPitch = Mth.lerp(0.15F, currentPitch, targetPitch);
                entity.setXRot(newPitch);
            }
        }
    }
}
