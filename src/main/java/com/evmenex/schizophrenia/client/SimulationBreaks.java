/*
 * Runs "unreality" episodes on the client: at random it swaps nearby solid blocks in the client's
 * level for other block types, shows a line of text, plays sounds and draws particle seams, then
 * puts every block back. GLITCHED_BLOCKS holds each swap with its original state and a countdown.
 * tickRestores counts these down every tick, and restoreAll reverts all of them at once when an
 * episode ends or the feature is turned off. overlayIntensity and overlayText are read by other
 * code through the getters. Between episodes, a local cooldown and a phase check decide when a new
 * episode may start.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client only, so the static handlers run only on the physical
 * client.
 */
@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SimulationBreaks {
    /**
     * Swaps not yet reverted. addBlockGlitch skips positions already listed, so each position
     * appears at most once and keeps its true original state.
     */
    private static final List<GlitchedBlock> GLITCHED_BLOCKS = new ArrayList<>();
    /**
     * One line is picked at random per episode and becomes both overlayText and the action-bar
     * message.
     */
    private static final String[] UNREALITY_LINES = {
            "the world is not solid",
            "the room is rendering itself wrong",
            "this is a set, not a place",
            "blocks are pretending to be blocks",
            "the sky is a ceiling",
            "the chunk forgot what it was",
            "normal returned too quickly",
            "this place is assembled around you",
            "the edges are leaking",
            "the world is buffering"
    };

    /**
     * Ticks left in the current episode. Zero means no episode, and only then does the cooldown
     * run.
     */
    private static int activeTimer = 0;
    /**
     * Ticks before a trigger may be rolled. It counts down only while no episode is active.
     */
    private static int localCooldown = 500;
    /**
     * Eases toward 0.9 during an episode and fades by 0.035 per tick afterwards, never going below
     * zero.
     */
    private static float overlayIntensity = 0.0f;
    private static String overlayText = "";

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires START and END for every tick; handling only END keeps this to one pass per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Disabling the feature reverts every swapped block immediately and clears the overlay;
        // localCooldown is left as it was.
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.REALITY_GLITCHES)) {
            restoreAll(mc);
            activeTimer = 0;
            overlayIntensity = 0.0f;
            overlayText = "";
            return;
        }

        net.minecraft.client.player.LocalPlayer player = mc.player;
        // Runs every tick, even mid-episode, so blocks whose lifetime ends before the episode does
        // are reverted on schedule and the set of swaps keeps changing.
        tickRestores(mc);

        if (activeTimer > 0) {
            activeTimer--;
            // Each tick closes 12% of the gap to 0.9. Starting from 0, this gives 0.108 after one
            // tick and about 0.203 after two.
            overlayIntensity += (0.9f - overlayIntensity) * 0.12f;
            // During an episode, new swaps are attempted only while fewer than 22 are tracked;
            // each lasts 35 to 129 ticks.
            if (mc.level.random.nextFloat() < 0.32f && GLITCHED_BLOCKS.size() < 22) {
                addBlockGlitch(mc, player, 35 + mc.level.random.nextInt(95));
            }
            if (mc.level.random.nextFloat() < 0.28f) {
                spawnChunkSeamParticles(mc, player);
            }
            // When the episode ends, every remaining swap is reverted whatever its lifetime. The
            // return below also keeps the cooldown from ticking on this same tick.
            if (activeTimer == 0) {
                restoreAll(mc);
                overlayText = "";
                SchizophreniaClientState.markEvent("world restored", 90);
            }
            return;
        }

        // Fading from 0.9 at 0.035 per tick reaches zero in about 26 ticks.
        overlayIntensity = Math.max(0.0f, overlayIntensity - 0.035f);
        if (localCooldown > 0) {
            localCooldown--;
            return;
        }

        // Needs phase 2 or higher. The cooldown is reset only on a successful trigger, so a failed
        // roll is simply retried on the next tick.
        if (SchizophreniaClientState.getPhase() >= 2
                && SchizophreniaClientState.rollMajor(mc, 0.00017f, 900, 1200)) {
            triggerUnreality(mc, player);
            localCooldown = SchizophreniaClientState.scaledCooldown(mc, 900, 1300);
        }
    }

    public static float getOverlayIntensity() {
        return overlayIntensity;
    }

    public static String getOverlayText() {
        return overlayText;
    }

    private static void triggerUnreality(Minecraft mc, net.minecraft.client.player.LocalPlayer player) {
        // An episode lasts 120 to 289 ticks.
        activeTimer = 120 + mc.level.random.nextInt(170);
        overlayText = UNREALITY_LINES[mc.level.random.nextInt(UNREALITY_LINES.length)];
        // The §8§o formatting codes show the text dark gray and italic; true sends it to the
        // action bar instead of chat.
        player.displayClientMessage(Component.literal("§8§o" + overlayText), true);
        mc.level.playSound(player, player.blockPosition(), Schizophrenia.REVERSE_BLOOM.get(),
                SoundSource.AMBIENT, 0.65f, 0.75f);
        mc.level.playSound(player, player.blockPosition(), Schizophrenia.TINNITUS_RISE.get(),
                SoundSource.AMBIENT, 0.22f, 1.15f);

        // The opening burst grows with phase; at phase 2 it makes 14 attempts. Any attempt can
        // fail silently, and each swap lasts 45 to 154 ticks.
        int attempts = 8 + SchizophreniaClientState.getPhase() * 3;
        for (int i = 0; i < attempts; i++) {
            addBlockGlitch(mc, player, 45 + mc.level.random.nextInt(110));
        }
        SchizophreniaClientState.pushPulse(0.55f);
        SchizophreniaClientState.markEvent("unreality break", activeTimer);
    }

    private static void addBlockGlitch(Minecraft mc, net.minecraft.client.player.LocalPlayer player, int lifetime) {
        // Skipping tracked positions stops a replacement from being recorded as an original, which
        // would make the later restore wrong.
        BlockPos pos = findCandidate(mc, player);
        if (pos == null || contains(pos)) return;

        BlockState original = mc.level.getBlockState(pos);
        BlockState replacement = replacementFor(mc, original);
        // A replacement equal to the original would record a swap that changes nothing, so it is
        // dropped.
        if (replacement == null || replacement.equals(original)) return;

        mc.level.setBlockAndUpdate(pos, replacement);
        // The position is stored as immutable so later changes to a mutable position object cannot
        // move the record.
        GLITCHED_BLOCKS.add(new GlitchedBlock(pos.immutable(), original, replacement, lifetime));
    }

    private static BlockPos findCandidate(Minecraft mc, net.minecraft.client.player.LocalPlayer player) {
        BlockPos origin = player.blockPosition();
        // Makes up to 24 random tries in a box 17 wide, 7 tall and 17 deep around the player's
        // block, and returns null if every try fails.
        for (int i = 0; i < 24; i++) {
            BlockPos pos = origin.offset(
                    mc.level.random.nextInt(17) - 8,
                    mc.level.random.nextInt(7) - 3,
                    mc.level.random.nextInt(17) - 8);
            BlockState state = mc.level.getBlockState(pos);
            // Only opaque full blocks without fluid and without a block entity qualify, so
            // containers and similar blocks are never swapped.
            if (!state.isSolidRender(mc.level, pos) || !state.getFluidState().isEmpty()
                    || mc.level.getBlockEntity(pos) != null) {
                continue;
            }
            double dist = Vec3.atCenterOf(pos).distanceToSqr(player.getEyePosition());
            // The squared-distance limits of 5 to 120 keep candidates roughly 2.24 to 10.95 blocks
            // from the eyes.
            if (dist < 5.0 || dist > 120.0) continue;
            return pos;
        }
        return null;
    }

    private static BlockState replacementFor(Minecraft mc, BlockState original) {
        // One roll from 0 to 11 serves every branch. A test of roll < 6 is a 50/50 split, and roll
        // % 4 gives each case 3 of the 12 values. With roll % 5, cases 0 and 1 get 3 values each
        // and cases 2 to 4 get 2 each.
        int roll = mc.level.random.nextInt(12);
        if (original.is(Blocks.GRASS_BLOCK) || original.is(Blocks.DIRT)) {
            return roll < 6 ? Blocks.MYCELIUM.defaultBlockState() : Blocks.SCULK.defaultBlockState();
        }
        if (original.is(Blocks.STONE) || original.is(Blocks.DEEPSLATE) || original.is(Blocks.COBBLESTONE)) {
            return switch (roll % 4) {
                case 0 -> Blocks.CRYING_OBSIDIAN.defaultBlockState();
                case 1 -> Blocks.BLACK_CONCRETE.defaultBlockState();
                case 2 -> Blocks.SCULK.defaultBlockState();
                default -> Blocks.POLISHED_BASALT.defaultBlockState();
            };
        }
        if (original.is(Blocks.OAK_PLANKS) || original.is(Blocks.SPRUCE_PLANKS) || original.is(Blocks.BIRCH_PLANKS)) {
            return roll < 6 ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState();
        }
        if (original.is(Blocks.GLASS)) {
            return Blocks.BLACK_STAINED_GLASS.defaultBlockState();
        }
        if (original.is(Blocks.SAND) || original.is(Blocks.GRAVEL)) {
            return roll < 6 ? Blocks.RED_SAND.defaultBlockState() : Blocks.SOUL_SAND.defaultBlockState();
        }
        return switch (roll % 5) {
            case 0 -> Blocks.BLACK_CONCRETE.defaultBlockState();
            case 1 -> Blocks.REDSTONE_LAMP.defaultBlockState();
            case 2 -> Blocks.TARGET.defaultBlockState();
            case 3 -> Blocks.MAGENTA_GLAZED_TERRACOTTA.defaultBlockState();
            default -> Blocks.TINTED_GLASS.defaultBlockState();
        };
    }

    /**
     * Each call takes one tick off every entry; entries that reach zero are restored and removed
     * through the iterator so the list can be changed during the loop.
     */
    private static void tickRestores(Minecraft mc) {
        Iterator<GlitchedBlock> iterator = GLITCHED_BLOCKS.iterator();
        while (iterator.hasNext()) {
            GlitchedBlock block = iterator.next();
            block.lifetime--;
            if (block.lifetime > 0) continue;
            restore(mc, block);
            iterator.remove();
        }
    }

    private static void restoreAll(Minecraft mc) {
        Iterator<GlitchedBlock> iterator = GLITCHED_BLOCKS.iterator();
        while (iterator.hasNext()) {
            restore(mc, iterator.next());
            iterator.remove();
        }
    }

    /**
     * Reverts only if the block still shows the replacement. If something else has changed it in
     * the meantime, that change is kept, and the entry is dropped anyway.
     */
    private static void restore(Minecraft mc, GlitchedBlock block) {
        if (mc.level == null) return;
        BlockState current = mc.level.getBlockState(block.pos);
        if (current.equals(block.replacement)) {
            mc.level.setBlockAndUpdate(block.pos, block.original);
        }
    }

    /**
     * Linear scan of the tracked list, comparing positions by equality.
     */
    private static boolean contains(BlockPos pos) {
        for (GlitchedBlock block : GLITCHED_BLOCKS) {
            if (block.pos.equals(pos)) return true;
        }
        return false;
    }

    private static void spawnChunkSeamParticles(Minecraft mc, net.minecraft.client.player.LocalPlayer player) {
        // With axis 0, x stays fixed and z steps; with axis 1, z stays fixed and x steps. The five
        // particles climb 0.35 and step 0.55 sideways each time, alternating END_ROD on even steps
        // and SOUL on odd ones, and drift slowly upward.
        int axis = mc.level.random.nextInt(2);
        int baseX = player.blockPosition().getX() + mc.level.random.nextInt(13) - 6;
        int baseY = player.blockPosition().getY() + mc.level.random.nextInt(5) - 1;
        int baseZ = player.blockPosition().getZ() + mc.level.random.nextInt(13) - 6;
        for (int i = 0; i < 5; i++) {
            double x = baseX + (axis == 0 ? 0.0 : i * 0.55);
            double y = baseY + i * 0.35;
            double z = baseZ + (axis == 1 ? 0.0 : i * 0.55);
            mc.level.addParticle(i % 2 == 0 ? net.minecraft.core.particles.ParticleTypes.END_ROD
                    : net.minecraft.core.particles.ParticleTypes.SOUL, x, y, z, 0.0, 0.01, 0.0);
        }
    }

    /**
     * lifetime is the only mutable field; tickRestores counts it down.
     */
    private static class GlitchedBlock {
        final BlockPos pos;
        final BlockState original;
        final BlockState replacement;
        int lifetime;

        GlitchedBlock(BlockPos pos, BlockState original, BlockState replacement, int lifetime) {
            this.pos = pos;
            this.original = original;
            this.replacement = replacement;
            this.lifetime = lifetime;
        }
    }
}
