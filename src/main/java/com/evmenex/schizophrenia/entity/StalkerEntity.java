/*
 * A hallucination mob with zero movement speed that turns each tick to face the nearest player and
 * vanishes once its lifetime runs out. When the player's gaze lines up with it, tick switches it
 * into a scripted charge at the player, moved by direct move calls with its own gravity and jump,
 * and ending in a smoke vanish. Otherwise it now and then sidesteps to peek and later steps back.
 * Static fields shared by every instance hold a playtime-based spawn distance and a short rolling
 * list of player positions.
 */
package com.evmenex.schizophrenia.entity;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.client.EnhancedVisualEffects;
import com.evmenex.schizophrenia.client.SchizophreniaClientState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StalkerEntity extends PathfinderMob {
    private int hideTimer = 0;
    private int peekTimer = 0;
    private boolean isPeeking = false;
    private Vec3 peekStep = Vec3.ZERO;
    private boolean isAttacking = false;
    private int attackTimer = 0;
    private int attackStepTimer = 0;
    private int stuckTicks = 0;
    
    private int lifetimeTicks = 0;
    /**
     * Base lifetime in ticks; tick adds 100 per client phase, so at phase 2 the limit is 800
     * ticks.
     */
    private static final int MAX_LIFETIME = 600;
    
    /**
     * Starts at 35, but the first updateGlobalPlaytime call replaces it with 40 minus elapsed
     * minutes, floored at 15.
     */
    private static int globalSpawnDistance = 35;
    private static long totalPlayerPlaytimeTicks = 0;

    /**
     * Shared by all instances and capped at 10 entries by recordPlayerPosition, oldest first.
     */
    private static final List<BlockPos> playerStayPositions = new ArrayList<>();

    public StalkerEntity(EntityType<? extends StalkerEntity> type, Level level) {
        super(type, level);
        this.noPhysics = false;
        this.setNoGravity(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    @Override
    public void tick() {
        super.tick();
        
        // Re-applied each tick so collisions and gravity stay active while move() is driven by
        // hand.
        this.noPhysics = false;
        this.setNoGravity(false);
        lifetimeTicks++;
        // Uses a strict greater-than, so the entity still lives on the tick that equals the limit.
        if (lifetimeTicks > MAX_LIFETIME + SchizophreniaClientState.getPhase() * 100) {
            vanishWithParticles();
            return;
        }

        Player player = this.level().getNearestPlayer(this, 50.0);
        if (player == null) {
            // With no player within 50 blocks the entity is discarded without the smoke effect.
            this.discard();
            return;
        }

        double dx = player.getX() - this.getX();
        double dz = player.getZ() - this.getZ();
        // atan2 measures from the +X axis, and subtracting 90 converts it to yaw where 0 faces +Z;
        // a player straight along +Z gives 90 minus 90, so 0.
        float angle = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
        this.setYRot(angle);
        this.setYHeadRot(angle);
        this.yBodyRot = angle;

        // How directly the player is looking at the stalker
        Vec3 toStalker = this.position().subtract(player.getEyePosition()).normalize();
        Vec3 eye = player.getLookAngle();
        double dot = eye.dot(toStalker);
        
        // Both vectors are unit length, so the dot is the cosine of the angle; 0.65 means roughly
        // within 49 degrees of the player's look direction.
        if (dot > 0.65) {
            if (!isAttacking) {
                isAttacking = true;
                // Gives the charge a budget of 55 to 79 ticks.
                attackTimer = 55 + this.random.nextInt(25);
                attackStepTimer = 0;
                stuckTicks = 0;
                this.level().playSound(player, this.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 2.0f, 0.5f);
                this.level().playSound(player, this.blockPosition(), SoundEvents.GHAST_SCREAM, SoundSource.HOSTILE, 2.0f, 0.2f);
                this.level().playSound(player, this.blockPosition(), Schizophrenia.REVERSE_BLOOM.get(), SoundSource.HOSTILE, 1.4f, 0.65f);
                EnhancedVisualEffects.stalkerAttackFlash = 1.0F;
                SchizophreniaClientState.markEvent("direct gaze", 120);
                SchizophreniaClientState.pushPulse(0.85F);
            }
        } else {
            hideTimer = 0;
        }

        if (isAttacking) {
            attackTimer--;
            Vec3 toPlayer = new Vec3(player.getX() - this.getX(), 0.0D, player.getZ() - this.getZ());
            double remaining = toPlayer.length();
            if (remaining > 0.001) {
                Vec3 direction = toPlayer.normalize();
                // Top speed is 0.54 plus 0.035 per phase, but it slows near the player: at phase 0
                // with 1.2 blocks left it is min(0.54, max(0.16, 0.3)) = 0.3.
                double speed = Math.min(0.54D + SchizophreniaClientState.getPhase() * 0.035D, Math.max(0.16D, remaining - 0.9D));
                Vec3 before = this.position();
                // Airborne fall builds from the last vertical motion minus 0.08 per tick, capped
                // at -0.68; on the ground it is zero.
                double gravityStep = this.onGround() ? 0.0D : Math.max(this.getDeltaMovement().y - 0.08D, -0.68D);
                // Jump over obstacles while charging
                if (this.horizontalCollision && this.onGround()) {
                    gravityStep = 0.42D;
                }
                Vec3 desired = new Vec3(direction.x * speed, gravityStep, direction.z * speed);
                this.move(MoverType.SELF, desired);
                // Only the vertical part is kept, with 0.91 drag, so the next tick's fall step
                // continues from it; horizontal motion is cleared so nothing drifts.
                this.setDeltaMovement(0.0D, this.onGround() ? 0.0D : gravityStep * 0.91D, 0.0D);

                double moved = this.position().subtract(before).horizontalDistanceSqr();
                // Counts consecutive ticks moving under about 0.063 blocks horizontally (square
                // root of 0.004) while still more than 2 blocks away.
                stuckTicks = moved < 0.0040D && remaining > 2.0D ? stuckTicks + 1 : 0;
                attackStepTimer--;
                if (attackStepTimer <= 0) {
                    // Plays a footstep every 5 ticks while the charge is moving.
                    attackStepTimer = 5;
                    this.level().playSound(player, this.blockPosition(), SoundEvents.ZOMBIE_STEP, SoundSource.HOSTILE, 0.55f, 0.62f + this.random.nextFloat() * 0.15f);
                }
                if (this.random.nextFloat() < 0.35f) {
                    // Smoke drifts opposite to the charge direction.
                    this.level().addParticle(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.08D, this.getZ(), -desired.x * 0.08D, 0.02D, -desired.z * 0.08D);
                }
            }
            // The charge ends on reaching within 1.55 blocks, on timeout, or after 15 stuck ticks
            // in a row.
            if (remaining <= 1.55D || attackTimer <= 0 || stuckTicks > 14) {
                vanishWithParticles();
            }
            // Returning here keeps peeking from running during a charge.
            return;
        }

        // Occasionally step sideways to peek, then step back
        if (!isPeeking && this.random.nextFloat() < 0.005f) {
            isPeeking = true;
            peekTimer = 20 + this.random.nextInt(40);
            // Pitch 0 and yaw plus 90 give a horizontal unit vector at right angles to the facing,
            // scaled to 1.2 blocks; setPos teleports without collision checks.
            Vec3 side = Vec3.directionFromRotation(0, this.getYRot() + 90).scale(1.2);
            peekStep = side;
            this.setPos(this.getX() + side.x, this.getY(), this.getZ() + side.z);
            SchizophreniaClientState.markEvent("peek", peekTimer);
        }

        if (isPeeking) {
            peekTimer--;
            if (peekTimer <= 0) {
                isPeeking = false;
                // Steps back by the same step, as the yaw has followed the player since.
                Vec3 side = peekStep.scale(-1.0);
                this.setPos(this.getX() + side.x, this.getY(), this.getZ() + side.z);
            }
        }
    }

    private void vanishWithParticles() {
        // Particles are only shown on the client; discard runs on both sides.
        if (this.level().isClientSide) {
            for (int i = 0; i < 15; i++) {
                this.level().addParticle(ParticleTypes.LARGE_SMOKE, this.getX() + (this.random.nextDouble() - 0.5) * 0.5, this.getY() + this.random.nextDouble() * 2.0, this.getZ() + (this.random.nextDouble() - 0.5) * 0.5, 0, 0.05, 0);
            }
        }
        this.discard();
    }

    /**
     * Each call counts one tick, and 1200 ticks make a minute at 20 ticks per second: after 10
     * minutes the distance is 30, and from 25 minutes on it stays at 15.
     */
    public static void updateGlobalPlaytime() {
        totalPlayerPlaytimeTicks++;
        int minutes = (int)(totalPlayerPlaytimeTicks / 1200);
        globalSpawnDistance = Math.max(15, 40 - minutes);
    }

    public static int getSpawnDistance() {
        return globalSpawnDistance;
    }

    public static void recordPlayerPosition(BlockPos pos) {
        playerStayPositions.add(pos);
        if (playerStayPositions.size() > 10) {
            playerStayPositions.remove(0);
        }
    }

    public static List<BlockPos> getPlayerStayPositions() {
        // Returns the shared list itself, so changes made by a caller alter the recorded history.
        return playerStayPositions;
    }

    public boolean isCharging() {
        return isAttacking;
    }

    public boolean isPeeking() {
        return isPeeking;
    }

    @Override
    public boolean isPushable() { return false; }
    
    @Override
    public boolean isNoGravity() { return false; }
    
    @Override
    public boolean isInvulnerable() { return true; }

    @Override
    public float maxUpStep() { return 1.05f; }
    
    @Override
    protected void pushEntities() {}
}
