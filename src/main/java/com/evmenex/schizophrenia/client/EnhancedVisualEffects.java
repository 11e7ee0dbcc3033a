/*
 * Drives several client-side hallucination effects from the end of each client tick: decaying
 * flash and blackout levels, an eased color-drain level, and randomly started camera shake, fake
 * block breaks, tunnel vision, chromatic flashes, frozen day time, soul particles, teleport sounds
 * and memory blinks. Each timed effect counts down a private timer while active and, when idle,
 * rolls a chance through SchizophreniaClientState to start again, logging the start with
 * markEvent. The public fields expose the current levels to other code, while
 * onComputeCameraAngles reads the shake timer, intensity and phase that the tick handler sets.
 * Turning visual hallucinations off zeroes the public levels and the shake timer on every tick.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class EnhancedVisualEffects {
    
    private static int shakeTimer = 0;
    private static float shakeIntensity = 0.0f;
    private static float shakeTime = 0.0f;

    private static int fakeBreakCooldown = 0;
    
    public static float vignetteIntensity = 0.0f;
    private static int vignetteTimer = 0;
    
    public static boolean chromaticFlash = false;
    private static int chromaticTimer = 0;

    public static boolean timeFrozen = false;
    private static int freezeTimer = 0;
    private static long frozenTime = 0;

    public static float stalkerAttackFlash = 0.0f;
    public static float blackoutPulse = 0.0f;
    public static float colorDrain = 0.0f;
    private static int memoryBlinkTimer = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so every counter and decay below advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.VISUAL_HALLUCINATIONS)) {
            shakeTimer = 0;
            vignetteIntensity = 0.0f;
            chromaticFlash = false;
            timeFrozen = false;
            stalkerAttackFlash = 0.0f;
            blackoutPulse = 0.0f;
            colorDrain = 0.0f;
            return;
        }

        LocalPlayer player = mc.player;

        // The flash fades by 0.02 per tick, so a full 1.0 flash is gone after 50 ticks, and the
        // clamp keeps it from going negative.
        if (stalkerAttackFlash > 0) {
            stalkerAttackFlash -= 0.02f;
            if (stalkerAttackFlash < 0) stalkerAttackFlash = 0;
        }
        // Blackout fades faster: from 1.0 it reaches zero in about 29 ticks.
        if (blackoutPulse > 0) {
            blackoutPulse -= 0.035f;
            if (blackoutPulse < 0) blackoutPulse = 0;
        }
        // The target grows with instability and panic and is capped at 0.65; for example,
        // instability 60 and panic 0.5 give 0.4 + 0.15 = 0.55.
        float targetColorDrain = Math.min(0.65f, SchizophreniaClientState.getInstability() / 150.0f + SchizophreniaClientState.getPanic() * 0.3f);
        // Closing 3% of the gap per tick makes the drain drift toward its target instead of
        // jumping.
        colorDrain += (targetColorDrain - colorDrain) * 0.03f;
        
        if (shakeTimer > 0) {
            shakeTimer--;
            // shakeTime is the phase of the sine waves in onComputeCameraAngles, so it only moves
            // while a shake runs.
            shakeTime += 0.5f;
        } else if (SchizophreniaClientState.roll(mc, 0.0008f)) {
            // A shake lasts 35 to 99 ticks, with a strength of 1 to 4 before visualScale.
            shakeTimer = 35 + mc.level.random.nextInt(65);
            shakeIntensity = (1.0f + mc.level.random.nextFloat() * 3.0f) * SchizophreniaClientState.visualScale();
            shakeTime = 0;
            SchizophreniaClientState.markEvent("camera fracture", shakeTimer);
        }

        if (fakeBreakCooldown > 0) {
            fakeBreakCooldown--;
        } else if (SchizophreniaClientState.roll(mc, 0.0005f)) {
            BlockPos playerPos = player.blockPosition();
            // Offsets span -4 to 3 horizontally and -2 to 1 vertically around the player's block.
            int rx = playerPos.getX() + mc.level.random.nextInt(8) - 4;
            int ry = playerPos.getY() + mc.level.random.nextInt(4) - 2;
            int rz = playerPos.getZ() + mc.level.random.nextInt(8) - 4;
            BlockPos targetPos = new BlockPos(rx, ry, rz);
            BlockState state = mc.level.getBlockState(targetPos);
            // Only solid-rendering blocks qualify; otherwise no cooldown is set, and the roll can
            // fire again next tick.
            if (state.isSolidRender(mc.level, targetPos)) {
                // Only particles and the break sound are produced; the block itself is not
                // changed.
                mc.particleEngine.destroy(targetPos, state);
                mc.level.playSound(player, targetPos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 0.7f, 0.8f);
                fakeBreakCooldown = SchizophreniaClientState.scaledCooldown(mc, 180, 420);
                SchizophreniaClientState.markEvent("false block break", 80);
            }
        }
        
        if (vignetteTimer > 0) {
            vignetteTimer--;
            // Tunnel vision rises by 0.005 times visualScale per tick, up to 0.8, and once the
            // timer ends it falls by 0.01 per tick.
            vignetteIntensity = Math.min(0.8f, vignetteIntensity + 0.005f * SchizophreniaClientState.visualScale());
        } else {
            vignetteIntensity = Math.max(0, vignetteIntensity - 0.01f);
            // An active episode adds a separate 0.8% chance per tick on top of the normal roll.
            if (SchizophreniaClientState.roll(mc, 0.0003f) || (SchizophreniaClientState.isEpisodeActive() && mc.level.random.nextFloat() < 0.008f)) {
                vignetteTimer = 100 + mc.level.random.nextInt(220);
                SchizophreniaClientState.markEvent("tunnel vision", vignetteTimer);
            }
        }
        
        if (chromaticTimer > 0) {
            chromaticTimer--;
            chromaticFlash = true;
        } else {
            chromaticFlash = false;
            if (SchizophreniaClientState.roll(mc, 0.0005f)) {
                // The flash stays on for 5 to 19 ticks, while the logged event always gets 45.
                chromaticTimer = 5 + mc.level.random.nextInt(15);
                SchizophreniaClientState.markEvent("chromatic split", 45);
            }
        }
        
        if (freezeTimer > 0) {
            freezeTimer--;
            timeFrozen = true;
            // The level has already advanced this tick, so this holds the day time still.
            mc.level.setDayTime(frozenTime);
        } else {
            timeFrozen = false;
            if (SchizophreniaClientState.roll(mc, 0.0002f)) {
                // The freeze lasts 60 to 159 ticks, and the time captured here is the value each
                // frozen tick restores.
                freezeTimer = 60 + mc.level.random.nextInt(100);
                frozenTime = mc.level.getDayTime();
                SchizophreniaClientState.markEvent("time slip", freezeTimer);
            }
        }
        
        // This uses eventScale directly rather than roll: a soul particle appears within 5 blocks
        // sideways and 3 blocks up, drifting slowly upward.
        if (mc.level.random.nextFloat() < 0.0025f * SchizophreniaClientState.eventScale()) {
            double px = player.getX() + (mc.level.random.nextDouble() - 0.5) * 10;
            double py = player.getY() + mc.level.random.nextDouble() * 3;
            double pz = player.getZ() + (mc.level.random.nextDouble() - 0.5) * 10;
            mc.level.addParticle(ParticleTypes.SOUL, px, py, pz, 
                (mc.level.random.nextDouble() - 0.5) * 0.02, 0.02, (mc.level.random.nextDouble() - 0.5) * 0.02);
        }

        if (SchizophreniaClientState.roll(mc, 0.0003f)) {
            double ox = (mc.level.random.nextDouble() - 0.5) * 8;
            double oz = (mc.level.random.nextDouble() - 0.5) * 8;
            // The teleport sound plays up to 4 blocks away on each horizontal axis, quiet and
            // low-pitched.
            mc.level.playSound(player, player.getX() + ox, player.getY(), player.getZ() + oz, 
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.3f, 0.5f);
            SchizophreniaClientState.markEvent("spatial jump", 70);
        }

        if (memoryBlinkTimer > 0) {
            memoryBlinkTimer--;
            // While the blink counts down, blackout is held at no less than timer/20; a 19-tick
            // blink starts at 0.95 and falls with the timer.
            blackoutPulse = Math.max(blackoutPulse, memoryBlinkTimer / 20.0f);
        } else if (SchizophreniaClientState.getPhase() >= 3 && SchizophreniaClientState.roll(mc, 0.0002f)) {
            memoryBlinkTimer = 8 + mc.level.random.nextInt(12);
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.REVERSE_BLOOM.get(), SoundSource.AMBIENT, 0.45f, 0.75f);
            SchizophreniaClientState.markEvent("memory blink", 50);
            SchizophreniaClientState.pushPulse(0.4f);
        }
    }
    
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTimer > 0) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return;
            // Reduced motion only suppresses the camera offset; the tick handler still runs the
            // shake timer down.
            if (SchizophreniaConfig.REDUCED_MOTION.get()) return;
            // The last 10 ticks fade out linearly; with 5 ticks left, the offset is at half
            // strength.
            float fade = Math.min(1.0f, shakeTimer / 10.0f);
            float currentIntensity = shakeIntensity * fade;
            // Each axis uses its own frequency and phase so they do not move in step, and roll is
            // scaled down to 30%.
            float yaw = (float) Math.sin(shakeTime * 0.8f) * currentIntensity;
            float pitch = (float) Math.sin(shakeTime * 0.9f + 1.5f) * currentIntensity;
            float roll = (float) Math.sin(shakeTime * 0.7f + 0.5f) * currentIntensity * 0.3f;
            event.setYaw(event.getYaw() + yaw);
            event.setPitch(event.getPitch() + pitch);
            event.setRoll(event.getRoll() + roll);
        }
    }
}
