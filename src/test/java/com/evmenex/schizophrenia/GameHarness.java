package com.evmenex.schizophrenia;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import com.evmenex.schizophrenia.client.SchizophreniaClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Plays the game's part for the tests, as the example does: starts the client (which loads the
 * mod through mods.toml), puts a player in a flat world, and runs ticks with a frame after each.
 * Surefire gives each test class a fresh JVM, so each class starts the client once.
 */
public final class GameHarness {
    public static Minecraft mc;
    public static ClientLevel level;
    public static LocalPlayer player;
    public static Path gameDir;

    private GameHarness() {
    }

    /**
     * Starts in a new game folder whose config file holds the given lines, if any.
     */
    public static void start(String... configLines) throws Exception {
        gameDir = Files.createTempDirectory("game");
        if (configLines.length > 0) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.write(gameDir.resolve("config/schizophrenia-client.toml"), List.of(configLines));
        }
        mc = Minecraft.start(gameDir);
        level = new ClientLevel(7L);
        player = new LocalPlayer(level, "Tester");
        player.setPos(0.5, 64.0, 0.5);
        level.addEntity(player);
        mc.level = level;
        mc.player = player;
    }

    public static void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            mc.renderFrame();
        }
    }

    /**
     * Config lines that leave only the given features on, with events close together.
     */
    public static String[] only(String... features) {
        List<String> lines = new ArrayList<>(List.of("[General]", "event_spacing = 1", "[Features]"));
        for (String feature : FEATURES) {
            lines.add(feature + " = " + List.of(features).contains(feature));
        }
        return lines.toArray(String[]::new);
    }

    private static final List<String> FEATURES = List.of("auditory_hallucinations", "visual_hallucinations",
            "paranoia_events", "cognitive_events", "reality_glitches", "derealization_episodes", "mandela_effects",
            "pareidolia_faces", "stalker_entity", "environment_overhaul", "inventory_intrusions");

    /**
     * Raises instability the way the game does: outdoors at night, hurt, with monsters close by.
     */
    public static void stress() {
        level.setDayTime(18000L);
        player.setHealth(4.0F);
        for (int i = 0; i < 7; i++) {
            var monster = EntityType.ZOMBIE.create(level);
            monster.setPos(-10.5 + i, 64.0, 12.5);
            level.addEntity(monster);
        }
    }

    /**
     * Loads the level's dice: that share of the floats it draws come out 0, which passes any
     * chance roll; the others are drawn as usual. 1 forces every roll, a small share lets each
     * roll in turn win now and then.
     */
    public static void forceRolls(float share) {
        level.random = new RandomSource(11L) {
            @Override
            public float nextFloat() {
                return super.nextFloat() < share ? 0.0F : super.nextFloat();
            }
        };
    }

    public static void unpin() {
        level.random = RandomSource.create(13L);
    }

    /**
     * Plays until the condition holds, at most the given number of ticks; answers whether it did.
     */
    public static boolean playUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            play(1);
        }
        return condition.getAsBoolean();
    }

    public static boolean marked(String event) {
        return IntStream.range(0, 5).anyMatch(i -> event.equals(SchizophreniaClientState.getEventName(i)));
    }

    /**
     * Turns the player to look straight at a point.
     */
    public static void lookAt(Vec3 target) {
        Vec3 to = target.subtract(player.getEyePosition());
        player.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
        player.setXRot((float) -Math.toDegrees(Math.atan2(to.y, Math.sqrt(to.x * to.x + to.z * to.z))));
    }

    /**
     * The blocks near the player that differ from the flat terrain the world started with.
     */
    public static List<BlockPos> changedBlocks() {
        ClientLevel flat = new ClientLevel(0L);
        List<BlockPos> changed = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(player.blockPosition().offset(-12, -5, -12), player.blockPosition().offset(12, 4, 12))) {
            if (level.getBlockState(pos) != flat.getBlockState(pos)) {
                changed.add(pos);
            }
        }
        return changed;
    }

    public static long soundsNamed(String location) {
        return mc.getSoundManager().played.stream().filter(s -> s.getLocation().toString().equals(location)).count();
    }
}
