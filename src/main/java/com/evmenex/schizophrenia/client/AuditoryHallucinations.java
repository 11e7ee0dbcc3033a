/*
 * Drives client-side auditory hallucinations for the local player by injecting fake sounds and
 * chat lines and by altering sounds the game is about to play. Each end-of-tick pass rolls an
 * independent chance per effect through SchizophreniaClientState, which also supplies the feature
 * toggle, the current phase, the cooldown scaling and the event log. Static counters in this class
 * throttle the effects between ticks. The sound handler reads the dead-silence timer set by the
 * tick handler, so sounds are muted only while a silence started by the tick pass is running.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client distribution only, so both static handlers run
 * without an instance and never on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "schizophrenia", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AuditoryHallucinations {
    
    private static final String[] CREEPY_MESSAGES = {
            "This villager is watching your hands.",
            "Turn around.",
            "They are coming.",
            "He's gone digging again...",
            "Look how quiet he is.",
            "Don't trust the silence.",
            "It's right behind the sound.",
            "You are being watched.",
            "Did you hear that?",
            "Nobody else reacted.",
            "The walls are closer than before.",
            "You left the door open.",
            "Something moved in the shadows.",
            "Can you feel it watching?",
            "You shouldn't remember this place.",
            "Do you remember the way back?",
            "It knows your name.",
            "The ground is breathing.",
            "Stop. Looking. Behind. You.",
            "You're not alone in this cave.",
            "They replaced your friend.",
            "Check your inventory. Something feels wrong.",
            "That block wasn't there before.",
            "You've been here before. Exactly here.",
            "The sky is wrong today.",
            "Why are the animals silent?",
            "Someone placed that torch.",
            "You can hear them digging beneath you.",
            "The water sounds like voices.",
            "Your skin doesn't feel like yours.",
            "How long have you been playing?",
            "It's closer than last time.",
            "You forgot something important.",
            "The music stopped for a reason.",
            "The room is repeating.",
            "The coordinates are lying.",
            "That sound had your name in it."
    };

    /**
     * Counts ticks since the last heartbeat, and keeps counting while health is high, so a
     * heartbeat plays on the first tick health falls below 70%.
     */
    private static int heartbeatTimer = 0;
    /**
     * Each cooldown below counts down by one per tick while positive, and its effect cannot roll
     * until it reaches zero.
     */
    private static int phantomFootstepCooldown = 0;
    private static int doorSoundCooldown = 0;
    private static int explosionCooldown = 0;
    private static int layeredWhisperCooldown = 0;
    private static int breathCooldown = 0;
    private static int caveAnswerCooldown = 0;
    private static int tinnitusCooldown = 0;
    private static int radioBleedCooldown = 0;
    /**
     * Ticks of muting left; while positive, onPlaySound drops most non-mod sounds.
     */
    private static int deadSilenceTimer = 0;
    private static int deadSilenceCooldown = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases; filtering to END runs the effects once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        // Player and level are null outside a loaded world, such as on the title screen.
        if (mc.player == null || mc.level == null) return;

        LocalPlayer player = mc.player;

        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.AUDITORY_HALLUCINATIONS))
            return;

        // Effects fire when roll returns true for the given per-tick value; these first three have
        // no cooldown and can repeat on consecutive ticks.
        if (SchizophreniaClientState.roll(mc, 0.0008f)) {
            String msg = CREEPY_MESSAGES[mc.level.random.nextInt(CREEPY_MESSAGES.length)];
            player.displayClientMessage(Component.literal("§7§o" + msg), false);
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.WHISPER.get(), SoundSource.AMBIENT,
                    0.5f, 0.8f);
            SchizophreniaClientState.markEvent("voice line", 90);
            SchizophreniaClientState.pushPulse(0.18f);
        }

        if (SchizophreniaClientState.roll(mc, 0.0003f)) {
            String name = player.getName().getString();
            player.displayClientMessage(Component.literal("§8§o<???> " + name + "..."), false);
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.WHISPER.get(), SoundSource.AMBIENT, 0.36f, 0.55f);
            SchizophreniaClientState.markEvent("name called", 90);
        }

        if (SchizophreniaClientState.roll(mc, 0.0005f)) {
            // Offsets fall in [-4, 4) on each horizontal axis, so the knock lands within a few
            // blocks of the player.
            double ox = (mc.level.random.nextFloat() - 0.5) * 8.0;
            double oz = (mc.level.random.nextFloat() - 0.5) * 8.0;
            mc.level.playSound(player, player.getX() + ox, player.getY(), player.getZ() + oz,
                    Schizophrenia.DISTANT_KNOCK.get(), SoundSource.AMBIENT, 0.75f, 0.7f);
            SchizophreniaClientState.markEvent("cave call", 70);
        }

        heartbeatTimer++;
        float healthPct = player.getHealth() / player.getMaxHealth();
        // Lower health shortens the interval; at 6 of 20 health, healthPct is 0.3, so a beat plays
        // every 15 ticks.
        int heartInterval = healthPct < 0.2f ? 8 : healthPct < 0.4f ? 15 : healthPct < 0.6f ? 30 : 60;
        // With healthPct 0.3 the volume is 0.5 + 0.7 * 0.5 = 0.85 and the pitch is 0.8 + 0.7 * 0.4
        // = 1.08, so both rise as health falls.
        if (heartbeatTimer >= heartInterval && healthPct < 0.7f) {
            heartbeatTimer = 0;
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.HEARTBEAT_MEMORY.get(),
                    SoundSource.AMBIENT, 0.5f + (1f - healthPct) * 0.5f, 0.8f + (1f - healthPct) * 0.4f);
        }

        if (phantomFootstepCooldown > 0) {
            phantomFootstepCooldown--;
        } else if (SchizophreniaClientState.roll(mc, 0.001f)) {
            // Subtracting three times the look vector's horizontal part places the step behind the
            // player.
            double bx = player.getX() - player.getLookAngle().x * 3;
            double bz = player.getZ() - player.getLookAngle().z * 3;
            mc.level.playSound(player, bx, player.getY(), bz,
                    SoundEvents.ZOMBIE_STEP, SoundSource.HOSTILE, 0.4f, 0.7f);
            phantomFootstepCooldown = SchizophreniaClientState.scaledCooldown(mc, 40, 100);
            SchizophreniaClientState.markEvent("footsteps", 70);
            // This must come after the scaled cooldown: half the time it replaces that cooldown
            // with 10 ticks, so steps can follow each other quickly.
            if (mc.level.random.nextFloat() < 0.5f) phantomFootstepCooldown = 10;
        }

        if (doorSoundCooldown > 0) {
            doorSoundCooldown--;
        } else if (SchizophreniaClientState.roll(mc, 0.0003f)) {
            // The door sounds within 6 blocks on each axis and randomly opens or closes.
            double dx = (mc.level.random.nextDouble() - 0.5) * 12;
            double dz = (mc.level.random.nextDouble() - 0.5) * 12;
            mc.level.playSound(player, player.getX() + dx, player.getY(), player.getZ() + dz,
                    mc.level.random.nextBoolean() ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE,
                    SoundSource.BLOCKS, 0.6f, 0.9f);
            doorSoundCooldown = SchizophreniaClientState.scaledCooldown(mc, 300, 300);
            SchizophreniaClientState.markEvent("door memory", 70);
        }

        if (explosionCooldown > 0) {
            explosionCooldown--;
        } else if (SchizophreniaClientState.roll(mc, 0.0002f)) {
            // The explosion is spread up to 15 blocks on each axis and played quietly to sound
            // distant.
            double ex = (mc.level.random.nextDouble() - 0.5) * 30;
            double ez = (mc.level.random.nextDouble() - 0.5) * 30;
            mc.level.playSound(player, player.getX() + ex, player.getY(), player.getZ() + ez,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 0.3f, 0.6f);
            explosionCooldown = SchizophreniaClientState.scaledCooldown(mc, 500, 400);
            SchizophreniaClientState.markEvent("distant impact", 80);
        }

        // This creeper fuse has no cooldown, so it is limited only by its roll.
        if (SchizophreniaClientState.roll(mc, 0.0003f)) {
            double cx = player.getX() + (mc.level.random.nextDouble() - 0.5) * 6;
            double cz = player.getZ() + (mc.level.random.nextDouble() - 0.5) * 6;
            mc.level.playSound(player, cx, player.getY(), cz,
                    SoundEvents.CREEPER_PRIMED, SoundSource.HOSTILE, 0.5f, 0.8f);
            SchizophreniaClientState.markEvent("false fuse", 60);
        }

        if (breathCooldown > 0) {
            breathCooldown--;
        } else if (SchizophreniaClientState.roll(mc, 0.0002f)) {
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.BREATH_NECK.get(),
                    SoundSource.AMBIENT, 0.7f, 0.85f);
            breathCooldown = SchizophreniaClientState.scaledCooldown(mc, 120, 180);
            SchizophreniaClientState.markEvent("borrowed breath", 70);
        }

        if (layeredWhisperCooldown > 0) {
            layeredWhisperCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 2 && SchizophreniaClientState.roll(mc, 0.0003f)) {
            // The bound draws a new random number on each check, so iterations 0 to 2 always run,
            // a fourth runs with chance 2/3 and a fifth with chance 1/3 of that, giving 3 to 5
            // whispers.
            for (int i = 0; i < 3 + mc.level.random.nextInt(3); i++) {
                double wx = player.getX() + (mc.level.random.nextDouble() - 0.5) * 5;
                double wz = player.getZ() + (mc.level.random.nextDouble() - 0.5) * 5;
                // Each whisper gets its own spot within 2.5 blocks, up to one block higher, with
                // volume in [0.12, 0.30) and pitch in [0.65, 0.90).
                mc.level.playSound(player, wx, player.getY() + mc.level.random.nextDouble(), wz,
                        Schizophrenia.WHISPER.get(), SoundSource.AMBIENT,
                        0.12f + mc.level.random.nextFloat() * 0.18f,
                        0.65f + mc.level.random.nextFloat() * 0.25f);
            }
            layeredWhisperCooldown = SchizophreniaClientState.scaledCooldown(mc, 220, 360);
            SchizophreniaClientState.markEvent("layered whispers", 90);
            SchizophreniaClientState.showIntrusionLine(mc);
        }

        if (caveAnswerCooldown > 0) {
            caveAnswerCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 3 && SchizophreniaClientState.roll(mc, 0.00018f)) {
            // The look vector has unit length, so the sound sits up to 18 blocks ahead
            // horizontally, and closer when looking up or down, 4 blocks below the feet.
            Vec3 look = player.getLookAngle();
            mc.level.playSound(player, player.getX() + look.x * 18, player.getY() - 4, player.getZ() + look.z * 18,
                    Schizophrenia.HEARTBEAT_MEMORY.get(), SoundSource.AMBIENT, 0.9f, 0.55f);
            caveAnswerCooldown = SchizophreniaClientState.scaledCooldown(mc, 500, 500);
            SchizophreniaClientState.markEvent("answer below", 90);
        }

        if (tinnitusCooldown > 0) {
            tinnitusCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 2 && SchizophreniaClientState.roll(mc, 0.0002f)) {
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.TINNITUS_RISE.get(),
                    SoundSource.AMBIENT, 0.45f, 1.0f);
            tinnitusCooldown = SchizophreniaClientState.scaledCooldown(mc, 700, 900);
            SchizophreniaClientState.markEvent("tinnitus rise", 120);
        }

        if (radioBleedCooldown > 0) {
            radioBleedCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 2 && SchizophreniaClientState.roll(mc, 0.00016f)) {
            double side = mc.level.random.nextBoolean() ? 1.0 : -1.0;
            // Crossing the look vector with straight up gives a horizontal vector perpendicular to
            // the gaze; after normalising, the sound lands 4 blocks to the left or right.
            Vec3 right = player.getLookAngle().cross(new Vec3(0, 1, 0)).normalize();
            mc.level.playSound(player, player.getX() + right.x * 4.0 * side, player.getY(), player.getZ() + right.z * 4.0 * side,
                    Schizophrenia.RADIO_BLEED.get(), SoundSource.AMBIENT, 0.55f, 0.9f);
            radioBleedCooldown = SchizophreniaClientState.scaledCooldown(mc, 800, 1200);
            SchizophreniaClientState.markEvent("signal bleed", 110);
        }

        // The cooldown decrements only once the silence timer is zero, so the cooldown starts
        // counting after the silence ends.
        if (deadSilenceTimer > 0) {
            deadSilenceTimer--;
        } else if (deadSilenceCooldown > 0) {
            deadSilenceCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 3 && SchizophreniaClientState.roll(mc, 0.00011f)) {
            // The silence lasts 70 to 159 ticks, and the same length is passed to markEvent.
            deadSilenceTimer = 70 + mc.level.random.nextInt(90);
            deadSilenceCooldown = SchizophreniaClientState.scaledCooldown(mc, 900, 1200);
            mc.level.playSound(player, player.blockPosition(), Schizophrenia.REVERSE_BLOOM.get(),
                    SoundSource.AMBIENT, 0.6f, 0.8f);
            SchizophreniaClientState.markEvent("dead silence", deadSilenceTimer);
        }
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.AUDITORY_HALLUCINATIONS))
            return;
        // This null check must come before the getLocation call below.
        if (event.getSound() == null) return;

        // The location string is namespace:path, so this mod's own sounds start with its
        // namespace.
        String soundName = event.getSound().getLocation().toString();

        // During dead silence most sounds not from this mod are muted
        if (deadSilenceTimer > 0 && !soundName.startsWith("schizophrenia:") && mc.level.random.nextFloat() < 0.72f) {
            // Mod sounds still play during the silence, and about 28% of other sounds get through.
            // The return skips the substitutions below for this sound.
            event.setSound(null);
            return;
        }

        // Needs phase 1 or higher; the base chance of 8% is multiplied by eventScale and divided
        // by getEventSpacing, so a larger spacing makes swaps rarer.
        if (soundName.contains("block.grass.step") && SchizophreniaClientState.getPhase() >= 1 && mc.level.random.nextFloat() < 0.08f * SchizophreniaClientState.eventScale() / SchizophreniaClientState.getEventSpacing()) {
            // forUI builds a non-positional instance, so the skeleton step plays without
            // direction, unlike the grass step it replaces.
            event.setSound(SimpleSoundInstance.forUI(SoundEvents.SKELETON_STEP, 1.0f, 1.0f));
            SchizophreniaClientState.markEvent("sound substitution", 40);
        }

        if (soundName.contains("block.stone.step") && SchizophreniaClientState.getPhase() >= 2 && mc.level.random.nextFloat() < 0.05f * SchizophreniaClientState.eventScale() / SchizophreniaClientState.getEventSpacing()) {
            // Stone steps swap only from phase 2, at a base chance of 5%, and pitch 0.5 lowers the
            // drip.
            event.setSound(SimpleSoundInstance.forUI(SoundEvents.POINTED_DRIPSTONE_DRIP_LAVA, 1.0f, 0.5f));
            SchizophreniaClientState.markEvent("sound substitution", 40);
        }

        // Rain is not replaced; a quiet warden sound plays at the player's block in addition to
        // the rain.
        if (soundName.contains("weather.rain") && SchizophreniaClientState.getPhase() >= 2 && mc.level.random.nextFloat() < 0.025f * SchizophreniaClientState.eventScale() / SchizophreniaClientState.getEventSpacing()) {
            mc.level.playSound(mc.player, mc.player.blockPosition(), SoundEvents.WARDEN_NEARBY_CLOSE,
                    SoundSource.AMBIENT, 0.2f, 0.4f);
            SchizophreniaClientState.markEvent("rain voice", 60);
        }
    }
}
