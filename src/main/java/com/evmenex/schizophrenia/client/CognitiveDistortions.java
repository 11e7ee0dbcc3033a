/*
 * Runs on the client each tick to occasionally fire one short cognitive-distortion event: a grey
 * italic line in chat or the action bar, usually an ambient sound, and calls into
 * SchizophreniaClientState for pulses, intrusion lines and event marks. onClientTick first
 * advances two timed effects, the repeating echo whisper and the particle-highlighted block, and
 * only then applies the cooldown, phase check and random roll before trigger picks an event. All
 * state sits in static fields shared by the tick handler and the event methods. Turning the
 * feature off clears the echo and salience state but leaves localCooldown as it is.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// СПОТВОРЕННЯ МИСЛЕННЯ — тонкі когнітивні помилки, не ілюзії.
//
//   thought echo       — одна думка повторюється кілька разів шепотом
//   idea of reference  — випадкові події ніби стосуються тебе
//   salience misfire   — блок поруч стає "важливим" і світиться частинками
//   memory doubt       — світ ніби не збігається з пам'яттю
//   social misread     — хибне прочитання реакцій оточення
//   agency doubt       — сумнів, що дії справді твої
//   body boundary      — спотворене відчуття меж тіла
// З фази 3 додаються: certainty loop, broadcast feeling, attention capture.
@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public class CognitiveDistortions {

    /**
     * Phrase pools; each event method picks one entry uniformly with nextInt(array.length), so
     * entries can be added or removed without touching the callers.
     */
    private static final String[] ECHOES = {
        "that thought had a sound", "the sentence came before you made it",
        "it repeats because it wants to be believed", "you heard yourself from outside", "the thought is late",
        "the thought is not finished", "something answered before you asked", "the same words keep finding you",
        "your next thought has already happened", "it used your inner voice"
    };

    private static final String[] IDEAS = {
        "the rain was timed with your step",
        "the torch flickered when you looked away", "the animal stopped because it noticed",
        "that sound was not random", "the cave answered the last thing you did", "the door sound was a message",
        "the silence is arranged", "the pattern is trying to be read", "every third sound points back here",
        "the room knows where your eyes are"
    };

    private static final String[] MEMORY = {
        "you already walked through this exact block of air",
        "this corridor is longer than it was", "your last step is missing", "the world skipped a second",
        "you remember a door here", "this light was somewhere else", "you came back without turning around",
        "the chest in your memory was open", "your route has been edited",
        "the ground kept your footprint and then erased it"
    };

    private static final String[] SOCIAL = {
        "they went quiet when you arrived",
        "the villager looked away too late", "someone noticed what you thought",
        "that joined message was almost real", "the animals are listening for your name",
        "their faces reset when you blink", "the silence belongs to someone",
        "something is pretending to be neutral", "they all stopped at the same time",
        "the world is withholding a reply"
    };

    private static final String[] AGENCY = {
        "your hand moved before you chose it",
        "that was not the slot you meant", "your body is half a second late", "you are steering from behind glass",
        "the camera turned too smoothly", "your breath is not synchronized", "your feet kept walking in memory",
        "the click happened before your finger", "the inventory expected your mistake",
        "your eyes arrived before you did"
    };

    private static final String[] BODY = {
        "your skin feels one block too wide",
        "the room is too close to your face", "your shadow is delayed", "your breath is behind your neck",
        "your hand looks borrowed", "your ears are facing the wrong way", "the dark is touching the edge of you",
        "the air has weight", "your name fits wrong", "your heartbeat is not centered"
    };

    private static final String[] CERTAINTY = {
        "maybe, maybe, maybe",
        "the explanation changed after you trusted it", "certainty is getting louder",
        "wrong does not feel wrong yet", "the first answer was planted", "the pattern survives every test",
        "doubt is also part of it", "the safest thought is the suspicious one", "you can almost prove it",
        "the evidence moved"
    };

    private static final String[] SALIENCE = {
        "that block is important", "count this edge",
        "this corner means something", "the pattern starts here", "do not lose this spot",
        "the room chose this block", "look at the texture until it changes", "this is where the thought landed",
        "the shape is too deliberate", "remember this exact place"
    };

    /**
     * Ticks left before the next echo repeat; tickEcho counts it down only while echoRepeats is
     * positive.
     */
    private static int echoTimer = 0;
    /**
     * Echo repeats still to play; zero means no echo is active, and tickEcho returns at once.
     */
    private static int echoRepeats = 0;
    /**
     * Read only while echoRepeats is positive, and echo() sets both together, so the empty start
     * value is never shown.
     */
    private static String echoWord = "";
    /**
     * Block currently highlighted by particles; null means no salience effect is running.
     */
    private static BlockPos salienceBlock = null;
    private static int salienceTimer = 0;
    /**
     * Ticks until a new event may be rolled; the start value of 120 holds events back for the
     * first 120 enabled ticks with a player in a world.
     */
    private static int localCooldown = 120;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticks fire in both START and END phases; filtering to END runs the logic once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        // With no player or level, nothing runs, so the echo and salience timers pause rather than
        // advance.
        if (mc.player == null || mc.level == null) return;
        // Disabling the feature stops an echo or highlight partway through; when it is re-enabled,
        // nothing resumes.
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.COGNITIVE_EVENTS)) {
            echoRepeats = 0;
            echoTimer = 0;
            salienceBlock = null;
            salienceTimer = 0;
            return;
        }

        LocalPlayer p = mc.player;

        // ── Поточні повтори думки та підсвічений блок ──
        tickEcho(mc, p);
        // Both timed effects run before the cooldown check so repeats and particles keep going
        // while localCooldown counts down.
        tickSalience(mc, p);

        if (localCooldown > 0) { localCooldown--; return; }

        // In phase 0 the cooldown is reset to 160 instead of rolling, so the phase is only
        // rechecked about every 161 ticks and a phase change can take that long to be noticed.
        if (SchizophreniaClientState.getPhase() == 0) { localCooldown = 160; return; }

        // Later phases use a higher per-tick chance; the event proceeds only when rollMajor
        // returns true, otherwise the same check runs again next tick.
        float chance = SchizophreniaClientState.getPhase() >= 3 ? 0.00030f : 0.00018f;
        if (!SchizophreniaClientState.rollMajor(mc, chance, 220, 520)) {
            return;
        }
        // The cooldown is set before trigger so that a new roll waits the full scaled delay,
        // whichever event runs.
        localCooldown = SchizophreniaClientState.scaledCooldown(mc, 240, 460);
        trigger(mc, p);
    }

    private static void trigger(Minecraft mc, LocalPlayer p) {
        // nextInt(7) yields 0 to 6, so certaintyCollapse, broadcastFeeling and attentionCapture
        // (cases 7, 8 and default) can only come up from phase 3; default covers 9.
        int max = SchizophreniaClientState.getPhase() >= 3 ? 10 : 7;
        switch (mc.level.random.nextInt(max)) {
            case 0: echo(mc, p); break;
            case 1: ideaOfReference(mc, p); break;
            case 2: salience(mc, p); break;
            case 3: memoryDoubt(mc, p); break;
            case 4: socialMisread(mc, p); break;
            case 5: agencyDoubt(mc, p); break;
            case 6: bodyBoundary(mc, p); break;
            case 7: certaintyCollapse(mc, p); break;
            case 8: broadcastFeeling(mc, p); break;
            default: attentionCapture(mc, p); break;
        }
    }

    // (а) Відлуння думки: одна фраза повторюється ще кілька разів.
    private static void echo(Minecraft mc, LocalPlayer p) {
        // Sets up 2 or 3 further repeats with an 18-tick first gap; tickEcho sends them later with
        // the same word.
        echoWord = ECHOES[mc.level.random.nextInt(ECHOES.length)];
        echoRepeats = 2 + mc.level.random.nextInt(2);
        echoTimer = 18;
        // Formatting codes 8 and o give dark grey italic text; true sends it to the action bar
        // instead of chat.
        say(p, "\u00a78\u00a7o" + echoWord, true);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.WHISPER.get(),
                SoundSource.AMBIENT, 0.34f, 0.72f);
        SchizophreniaClientState.showIntrusionLine(mc, echoWord, 60);
        SchizophreniaClientState.markEvent("thought echo", 100);
    }

    // (б) Ідея посилання: звичайні події ніби "відповідають" на твої дії.
    private static void ideaOfReference(Minecraft mc, LocalPlayer p) {
        String s = IDEAS[mc.level.random.nextInt(IDEAS.length)];
        say(p, "\u00a77\u00a7o" + s, false);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.RADIO_BLEED.get(),
                SoundSource.AMBIENT, 0.42f, 0.95f);
        SchizophreniaClientState.showIntrusionLine(mc, s, 70);
        SchizophreniaClientState.markEvent("idea of reference", 110);
    }

    // (в) Хибна значущість: випадковий твердий блок поруч стає "центром уваги".
    private static void salience(Minecraft mc, LocalPlayer p) {
        // If 18 random probes find no solid block nearby, memoryDoubt runs instead, so this case
        // still produces an event.
        BlockPos found = findSalientBlock(mc, p);
        if (found == null) {
            // Блок не знайшовся — замість цього сумнів у пам'яті
            memoryDoubt(mc, p);
            return;
        }
        salienceBlock = found;
        // Highlight lasts 120 to 239 ticks, and the same value is passed to markEvent as that
        // event's duration.
        salienceTimer = 120 + mc.level.random.nextInt(120);
        String s = SALIENCE[mc.level.random.nextInt(SALIENCE.length)];
        say(p, "\u00a78\u00a7o" + s, true);
        mc.level.playSound(p, found, Schizophrenia.TINNITUS_RISE.get(),
                SoundSource.AMBIENT, 0.24f, 1.25f);
        SchizophreniaClientState.showIntrusionLine(mc, s, 65);
        SchizophreniaClientState.markEvent("salience misfire", salienceTimer);
    }

    // (г) Сумнів у пам'яті — світ ніби не такий, яким запам'ятався.
    private static void memoryDoubt(Minecraft mc, LocalPlayer p) {
        String s = MEMORY[mc.level.random.nextInt(MEMORY.length)];
        say(p, "\u00a78\u00a7o" + s, true);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.REVERSE_BLOOM.get(),
                SoundSource.AMBIENT, 0.45f, 0.85f);
        // pushPulse strengths differ per event: 0.2 for agency, 0.25 for memory, 0.3 for body.
        SchizophreniaClientState.pushPulse(0.25f);
        SchizophreniaClientState.showIntrusionLine(mc, s, 70);
        SchizophreniaClientState.markEvent("memory doubt", 110);
    }

    // (д) Хибне прочитання реакцій оточення.
    private static void socialMisread(Minecraft mc, LocalPlayer p) {
        String s = SOCIAL[mc.level.random.nextInt(SOCIAL.length)];
        say(p, "\u00a77\u00a7o" + s, false);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.WHISPER.get(),
                SoundSource.AMBIENT, 0.32f, 0.8f);
        SchizophreniaClientState.markEvent("social misread", 100);
    }

    // (е) Сумнів, що дії справді твої.
    private static void agencyDoubt(Minecraft mc, LocalPlayer p) {
        String s = AGENCY[mc.level.random.nextInt(AGENCY.length)];
        say(p, "\u00a78\u00a7o" + s, true);
        SchizophreniaClientState.pushPulse(0.2f);
        SchizophreniaClientState.markEvent("agency doubt", 100);
    }

    // (є) Спотворене відчуття меж тіла.
    private static void bodyBoundary(Minecraft mc, LocalPlayer p) {
        String s = BODY[mc.level.random.nextInt(BODY.length)];
        say(p, "\u00a78\u00a7o" + s, true);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.BREATH_NECK.get(),
                SoundSource.AMBIENT, 0.5f, 0.9f);
        SchizophreniaClientState.pushPulse(0.3f);
        SchizophreniaClientState.markEvent("body boundary", 100);
    }

    // (ж) Петля впевненості — лише з фази 3.
    private static void certaintyCollapse(Minecraft mc, LocalPlayer p) {
        String s = CERTAINTY[mc.level.random.nextInt(CERTAINTY.length)];
        say(p, "\u00a78\u00a7o" + s, false);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.RADIO_BLEED.get(),
                SoundSource.AMBIENT, 0.36f, 0.8f);
        SchizophreniaClientState.showIntrusionLine(mc, s, 80);
        SchizophreniaClientState.markEvent("certainty loop", 120);
    }

    // (з) Відчуття, що думки чути ззовні — лише з фази 3.
    private static void broadcastFeeling(Minecraft mc, LocalPlayer p) {
        String s = "it felt like the room heard that thought";
        say(p, "\u00a77\u00a7o" + s, false);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.WHISPER.get(),
                SoundSource.AMBIENT, 0.42f, 0.6f);
        SchizophreniaClientState.showIntrusionLine(mc, s, 75);
        SchizophreniaClientState.markEvent("broadcast feeling", 110);
    }

    // (и) Стук збоку за 6 блоків — увага смикається вбік.
    private static void attentionCapture(Minecraft mc, LocalPlayer p) {
        // Crossing the look vector with world up gives a horizontal vector perpendicular to the
        // view, so the knock lands beside the player rather than ahead.
        Vec3 right = p.getLookAngle().cross(new Vec3(0.0, 1.0, 0.0)).normalize();
        double side = mc.level.random.nextBoolean() ? 1.0 : -1.0;
        // Plays 6 blocks to the left or right, chosen by side, at the player's own height.
        mc.level.playSound(p, p.getX() + right.x * 6.0 * side, p.getY(),
                p.getZ() + right.z * 6.0 * side, Schizophrenia.DISTANT_KNOCK.get(),
                SoundSource.AMBIENT, 0.6f, 0.85f);
        say(p, "\u00a78\u00a7oattention snaps sideways", true);
        SchizophreniaClientState.markEvent("attention capture", 90);
    }

    // ── Події часу ──
    private static void tickEcho(Minecraft mc, LocalPlayer p) {
        // Order matters: the timer must reach zero before a repeat plays, so a fresh echo waits 18
        // decrements and speaks on the 19th tick.
        if (echoRepeats <= 0) return;
        if (echoTimer > 0) { echoTimer--; return; }
        say(p, "\u00a78\u00a7o" + echoWord, true);
        mc.level.playSound(p, p.blockPosition(), Schizophrenia.WHISPER.get(),
                SoundSource.AMBIENT, 0.18f, 0.55f + echoRepeats * 0.1f);
        echoRepeats--;
        // Later repeats are spaced 24 to 41 ticks apart.
        echoTimer = 24 + mc.level.random.nextInt(18);
    }

    private static void tickSalience(Minecraft mc, LocalPlayer p) {
        // Either a null block or a spent timer falls to the else branch, which clears both so that
        // no stale block is kept.
        if (salienceBlock != null && salienceTimer > 0) {
            salienceTimer--;
            Vec3 center = new Vec3(salienceBlock.getX() + 0.5,
                    salienceBlock.getY() + 0.5, salienceBlock.getZ() + 0.5);
            Vec3 look = center.subtract(p.getEyePosition()).normalize();
            // Погляд прямо на блок скорочує залишок часу
            if (p.getLookAngle().dot(look) > 0.92 && salienceTimer < 180) {
                salienceTimer = Math.min(salienceTimer, 25);
            }
            // About 55% of ticks spawn one particle, alternating END_ROD and SOUL by timer parity,
            // scattered up to 0.575 from the centre and drifting slowly upward.
            if (mc.level.random.nextFloat() < 0.55f) {
                mc.level.addParticle(salienceTimer % 2 == 0 ? ParticleTypes.END_ROD : ParticleTypes.SOUL,
                        center.x + (mc.level.random.nextDouble() - 0.5) * 1.15,
                        center.y + (mc.level.random.nextDouble() - 0.5) * 1.15,
                        center.z + (mc.level.random.nextDouble() - 0.5) * 1.15,
                        0.0, 0.01, 0.0);
            }
        } else {
            salienceBlock = null;
            salienceTimer = 0;
        }
    }

    /**
     * Tries up to 18 random positions within ±6 on x and z and ±3 on y around the player's block,
     * and returns the first that qualifies.
     */
    private static BlockPos findSalientBlock(Minecraft mc, LocalPlayer p) {
        BlockPos base = p.blockPosition();
        for (int i = 0; i < 18; i++) {
            int x = base.getX() + mc.level.random.nextInt(13) - 6;
            int y = base.getY() + mc.level.random.nextInt(7) - 3;
            int z = base.getZ() + mc.level.random.nextInt(13) - 6;
            BlockPos pos = new BlockPos(x, y, z);
            BlockState st = mc.level.getBlockState(pos);
            // Only blocks that render as full solid cubes qualify, which skips air, glass-like and
            // partial blocks.
            if (!st.isSolidRender(mc.level, pos)) continue;
            Vec3 center = new Vec3(x + 0.5, y + 0.5, z + 0.5);
            // Rejects centres more than the square root of 72 (about 8.5 blocks) from the eyes,
            // e.g. the corner offset (6, 3, 6) is too far.
            if (center.distanceToSqr(p.getEyePosition()) > 72.0) continue;
            return pos;
        }
        // Null tells salience to fall back to memoryDoubt.
        return null;
    }

    /**
     * Wraps the text as a literal component; bar true shows it in the action bar above the hotbar,
     * while false shows it in the chat log.
     */
    private static void say(LocalPlayer p, String s, boolean bar) {
        p.displayClientMessage(Component.literal(s), bar);
    }
}
