// Stand-in for Minecraft's Level (the game is not served here): flat terrain with a block map, light, time, entities and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Always returns true and sends no neighbour updates; Minecraft's returns false when nothing is
 * set, such as outside the build height.
 */
public abstract class Level {
    /**
     * The top of the flat terrain: stone below 60, dirt from 60 to 62, a grass block at 63.
     */
    public static final int SURFACE_Y = 63;

    public record Particle(ParticleOptions type, double x, double y, double z) {
    }

    public RandomSource random;
    public final boolean isClientSide;
    public final List<Particle> particles = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private long dayTime;
    private long gameTime;

    protected Level(RandomSource random, boolean isClientSide) {
        this.random = random;
        this.isClientSide = isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        int y = pos.getY();
        return (y < 60 ? Blocks.STONE : y < SURFACE_Y ? Blocks.DIRT : y == SURFACE_Y ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        if (state.getLightEmission() > 0) {
            lightSources.add(pos);
        } else {
            lightSources.remove(pos);
        }
        return true;
    }

    /**
     * The stand-in world has no block entities.
     */
    public Object getBlockEntity(BlockPos pos) {
        return null;
    }

    /**
     * 15 where nothing solid stands above, less 11 at night (eased over an hour at dusk and
     * dawn); 0 under the terrain or a roof.
     */
    public int getSkyLight(BlockPos pos) {
        if (pos.getY() <= SURFACE_Y) return 0;
        for (Map.Entry<BlockPos, BlockState> placed : blocks.entrySet()) {
            BlockPos above = placed.getKey();
            if (above.getX() == pos.getX() && above.getZ() == pos.getZ() && above.getY() > pos.getY()
                    && placed.getValue().isSolidRender(this, above)) {
                return 0;
            }
        }
        long time = dayTime % 24000L;
        float night = time < 12000L ? 0.0F : time < 13000L ? (time - 12000L) / 1000.0F
                : time < 23000L ? 1.0F : (24000L - time) / 1000.0F;
        return 15 - Math.round(11.0F * night);
    }

    /**
     * The brightest light source's level less its distance in blocks along the axes.
     */
    public int getBlockLight(BlockPos pos) {
        int light = 0;
        for (BlockPos source : lightSources) {
            // Blocks between source and pos do not dim the light here, unlike Minecraft, where
            // block light does not pass through opaque blocks.
            int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(source).getLightEmission() - distance);
        }
        return light;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getSkyLight(pos), getBlockLight(pos));
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    protected void advanceTime() {
        gameTime++;
        dayTime++;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player nearest = null;
        // A negative maxDistance is squared like any other, so it acts as a radius; Minecraft
        // treats a negative distance as no limit.
        double best = maxDistance * maxDistance;
        for (Entity entity : entities) {
            double distance = entity.position().distanceToSqr(from.position());
            if (entity instanceof Player player && !entity.isRemoved() && distance <= best) {
                nearest = player;
                best = distance;
            }
        }
        return nearest;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public abstract void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        // The velocity dx, dy, dz is dropped and only type and position are kept, where a client
        // Level in Minecraft gives it to the new particle.
        particles.add(new Particle(type, x, y, z));
    }
}
