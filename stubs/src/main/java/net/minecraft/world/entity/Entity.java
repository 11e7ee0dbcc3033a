// Stand-in for Minecraft's Entity (the game is not served here): position, rotation, box, movement with block collision.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final RandomSource random;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean hurtMarked;
    public int tickCount;

    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean silent;
    private boolean noGravity;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.create(level.random.nextLong());
    }

    public void tick() {
        tickCount++;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public double getEyeY() {
        return y + type.getEyeHeight();
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        this.deltaMovement = new Vec3(dx, dy, dz);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isInvulnerable() {
        // This is always false here; in Minecraft it reflects the entity's own invulnerable flag.
        return false;
    }

    public float maxUpStep() {
        return 0.6F;
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public Component getName() {
        return Component.literal(type.toString());
    }

    /**
     * Moves by the given amount, clipped against solid-render blocks: first up or down, then
     * along x, then along z. Sets onGround when a downward move was stopped, and
     * horizontalCollision when a sideways one was.
     */
    public void move(MoverType moverType, Vec3 movement) {
        // Unlike Minecraft, this ignores noPhysics, the mover type and maxUpStep. It also tests
        // only full cubes of solid-render blocks, not each block's collision shape or other
        // entities.
        AABB box = getBoundingBox();
        AABB reach = box.move(movement.x, movement.y, movement.z);
        double[] wanted = { movement.x, movement.y, movement.z };
        double[] allowed = wanted.clone();
        for (int axis : new int[] { 1, 0, 2 }) {
            for (BlockPos pos : BlockPos.betweenClosed(
                    BlockPos.containing(Math.min(box.minX(), reach.minX()), Math.min(box.minY(), reach.minY()), Math.min(box.minZ(), reach.minZ())),
                    BlockPos.containing(Math.max(box.maxX(), reach.maxX()), Math.max(box.maxY(), reach.maxY()), Math.max(box.maxZ(), reach.maxZ())))) {
                if (level.getBlockState(pos).isSolidRender(level, pos)) {
                    allowed[axis] = clip(box, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1), axis, allowed[axis]);
                }
            }
            box = box.move(axis == 0 ? allowed[0] : 0, axis == 1 ? allowed[1] : 0, axis == 2 ? allowed[2] : 0);
        }
        onGround = wanted[1] < 0 && allowed[1] != wanted[1];
        horizontalCollision = allowed[0] != wanted[0] || allowed[2] != wanted[2];
        setPos(x + allowed[0], y + allowed[1], z + allowed[2]);
    }

    private static double clip(AABB box, AABB block, int axis, double distance) {
        double[] boxMin = { box.minX(), box.minY(), box.minZ() };
        double[] boxMax = { box.maxX(), box.maxY(), box.maxZ() };
        double[] blockMin = { block.minX(), block.minY(), block.minZ() };
        double[] blockMax = { block.maxX(), block.maxY(), block.maxZ() };
        for (int other = 0; other < 3; other++) {
            if (other != axis && (blockMax[other] <= boxMin[other] || blockMin[other] >= boxMax[other])) {
                return distance;
            }
        }
        if (distance > 0 && blockMin[axis] >= boxMax[axis] - 1.0E-7) {
            return Math.min(distance, blockMin[axis] - boxMax[axis]);
        }
        if (distance < 0 && blockMax[axis] <= boxMin[axis] + 1.0E-7) {
            return Math.max(distance, blockMax[axis] - boxMin[axis]);
        }
        return distance;
    }
}
