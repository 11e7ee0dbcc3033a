/*
 * Runs three client-tick hallucinations, each driven by random rolls and its own timer, plus a
 * field-of-view wobble applied whenever the FOV is computed. A peripheral figure is placed off to
 * the side of the view and drawn as ink particles until the player looks at it or it times out.
 * Shadow swarms (phase 2 and up) and blind spots (phase 3 and up) each count down while active and
 * roll to start while idle. Disabling the feature clears all timers and the figure. The FOV
 * handler adds a sine wobble when health or light is low.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CLIENT-SIDE visual hallucination effects — peripheral entity, nausea, shadow swarms.
 */
@Mod.EventBusSubscriber(modid = "schizophrenia",
                        bus = Mod.EventBusSubscriber.Bus.FORGE,
                        value = Dist.CLIENT)
public class VisualHallucinations {

    // Peripheral entity state
    private static Vec3 peripheralEntityPos = null;
    /**
     * Ticks left for the peripheral figure; used only while peripheralEntityPos is non-null.
     */
    private static int  ticksLeft = 0;

    // Shadow swarm state
    private static int shadowSwarmTimer = 0;
    /**
     * Ticks left for smoke drawn just in front of the eyes.
     */
    private static int blackSpotTimer = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires both phases each tick; only END is handled, so each tick runs once.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Resetting here means a later re-enable starts idle, with no half-finished figure or
        // swarm.
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.VISUAL_HALLUCINATIONS)) {
            peripheralEntityPos = null;
            ticksLeft = 0;
            shadowSwarmTimer = 0;
            blackSpotTimer = 0;
            return;
        }

        LocalPlayer player = mc.player;

        // ── Peripheral entity — particle figure at edge of vision ─────────────
        if (peripheralEntityPos == null) {
            // The position is fixed in the world when the figure appears; it does not follow the
            // player afterwards.
            if (SchizophreniaClientState.roll(mc, 0.002f)) {
                Vec3 look = player.getLookAngle();
                Vec3 right = look.cross(new Vec3(0,1,0)).normalize();
                // The sideways vector is perpendicular to look, so adding 0.3 of look and scaling
                // to 6 puts the figure 6 blocks out at about 73 degrees from the view direction
                // (its dot with look is about 0.287).
                boolean isLeft = mc.level.random.nextBoolean();
                // Position off to the side, at the edge of vision
                Vec3 offset = look.scale(0.3)
                    .add(right.scale(isLeft ? 1.0 : -1.0))
                    .normalize().scale(6.0);
                peripheralEntityPos = player.getEyePosition().add(offset);
                // Stays for 45 to 104 ticks.
                ticksLeft = 45 + mc.level.random.nextInt(60); // Visible for 2-5 seconds
                SchizophreniaClientState.markEvent("peripheral figure", ticksLeft);
            }
        } else {
            // Remove if player directly faces entity OR after timeout window
            Vec3 toEntity = peripheralEntityPos.subtract(player.getEyePosition()).normalize();
            // For unit vectors, a dot above 0.8 means the figure is within about 37 degrees of the
            // view direction. The countdown runs only on ticks where that test fails.
            double dot = player.getLookAngle().dot(toEntity);
            if (dot > 0.8 || --ticksLeft <= 0) {
                peripheralEntityPos = null;
            } else {
                // Give some vertical jitter to look like furtive movement
                for (int i = 0; i < 3; i++) {
                    // Particles scatter from 1 block below to 1 block above the stored point,
                    // within 0.1 horizontally.
                    double yOff = mc.level.random.nextDouble() * 2; // 0 to 2 blocks tall
                    mc.level.addParticle(ParticleTypes.SQUID_INK,
                        peripheralEntityPos.x + (mc.level.random.nextDouble()-0.5)*0.2,
                        peripheralEntityPos.y - 1.0 + yOff,
                        peripheralEntityPos.z + (mc.level.random.nextDouble()-0.5)*0.2,
                        0, 0, 0);
                }
            }
        }

        // ── Shadow swarms / black blind spots ────────────────────────────────
        if (shadowSwarmTimer > 0) {
            shadowSwarmTimer--;
            // Draws 2 + phase particles per tick, so 4 at phase 2.
            for (int i = 0; i < 2 + SchizophreniaClientState.getPhase(); i++) {
                Vec3 right = player.getLookAngle().cross(new Vec3(0, 1, 0)).normalize();
                double side = mc.level.random.nextBoolean() ? 1.0 : -1.0;
                // Each particle lands 1.5 to 7 blocks ahead and 1.5 to 6.5 blocks to a random
                // side, then -0.8 to 1.4 blocks from eye height.
                Vec3 pos = player.getEyePosition()
                        .add(player.getLookAngle().scale(1.5 + mc.level.random.nextDouble() * 5.5))
                        .add(right.scale(side * (1.5 + mc.level.random.nextDouble() * 5.0)));
                mc.level.addParticle(ParticleTypes.SQUID_INK,
                        pos.x, pos.y - 0.8 + mc.level.random.nextDouble() * 2.2, pos.z,
                        0.0, 0.01, 0.0);
            }
        } else if (SchizophreniaClientState.getPhase() >= 2 && SchizophreniaClientState.roll(mc, 0.0004f)) {
            // Lasts 25 to 69 ticks.
            shadowSwarmTimer = 25 + mc.level.random.nextInt(45); // 1.2 to 3.5 seconds
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.WHISPER.get(), SoundSource.AMBIENT, 0.35f, 0.65f);
            SchizophreniaClientState.markEvent("shadow swarm", shadowSwarmTimer);
        }

        if (blackSpotTimer > 0) {
            blackSpotTimer--;
            // On about 75% of ticks, smoke appears 0.8 to 2.0 blocks straight ahead.
            if (mc.level.random.nextFloat() < 0.75f) {
                Vec3 pos = player.getEyePosition()
                        .add(player.getLookAngle().scale(0.8 + mc.level.random.nextDouble() * 1.2));
                mc.level.addParticle(ParticleTypes.LARGE_SMOKE,
                        pos.x + (mc.level.random.nextDouble() - 0.5) * 0.4,
                        pos.y + (mc.level.random.nextDouble() - 0.5) * 0.35,
                        pos.z + (mc.level.random.nextDouble() - 0.5) * 0.4,
                        0.0, 0.0, 0.0);
            }
        } else if (SchizophreniaClientState.getPhase() >= 3 && SchizophreniaClientState.roll(mc, 0.00022f)) {
            // Lasts 20 to 59 ticks.
            blackSpotTimer = 20 + mc.level.random.nextInt(40);
            SchizophreniaClientState.markEvent("blind spot", blackSpotTimer);
            SchizophreniaClientState.pushPulse(0.30f);
        }
    }

    // ── Nausea wobble effect ──────────────────────────────────────────────────
    // Modifies the player's FOV to simulate sickness when
    // health is low or light is low
    @SubscribeEvent
    public static void onComputeFov(net.minecraftforge.client.event.ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.VISUAL_HALLUCINATIONS)) return;

        // Trigger wobble if health is low or it's pitch dark
        float healthPct = mc.player.getHealth() / mc.player.getMaxHealth();
        // Light level from 0 to 15; below 5 counts as dark.
        int light = mc.level.getMaxLocalRawBrightness(mc.player.blockPosition());

        if (healthPct < 0.4f || light < 5) {
            long time = mc.level.getGameTime();
            // Takes the larger of the two causes. At 4/20 health (0.2), health gives 8.0; light 10
            // gives 2.5, so intensity is 8 times visualScale. At full health in light 0, intensity
            // is 7.5.
            double intensity = Math.max((1.0 - healthPct) * 10.0, (15 - light) * 0.5)
                    * SchizophreniaClientState.visualScale();

            // Follows game time with a period of about 126 ticks; the offset added to the FOV is
            // clamped to ±18.
            double wobble = Math.sin(time * 0.05) * intensity;
            event.setFOV(event.getFOV() + Math.max(-18.0, Math.min(18.0, wobble)));
        }
    }
}
