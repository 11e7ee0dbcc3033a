// Stand-in for Minecraft's LivingEntity (the game is not served here): health, head and body yaw, held items, limb swing.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    /**
     * Limb swing: how far the legs have swung in all, and how fast they swing now (0 to 1).
     */
    public float walkPosition;
    public float walkSpeed;

    private final AttributeSupplier attributes;
    private float yHeadRot;
    private float health;
    private double lastX;
    private double lastZ;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        // Nothing has moved yet on an entity's first tick.
        double moved = tickCount == 1 ? 0.0 : Math.sqrt((getX() - lastX) * (getX() - lastX) + (getZ() - lastZ) * (getZ() - lastZ));
        walkSpeed += ((float) Math.min(1.0, moved * 4.0) - walkSpeed) * 0.4F;
        walkPosition += walkSpeed;
        lastX = getX();
        lastZ = getZ();
        pushEntities();
    }

    protected void pushEntities() {
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) attributes.getValue(Attributes.MAX_HEALTH);
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }
}
