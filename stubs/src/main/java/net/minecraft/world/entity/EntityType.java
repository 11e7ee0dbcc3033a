// Stand-in for Minecraft's EntityType (the game is not served here): size, eye height, tracking range and factory of a type.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = host("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<Animal> PIG = host("pig", Animal::new, 0.9F, 0.9F, 0.765F);
    public static final EntityType<Villager> VILLAGER = host("villager", Villager::new, 0.6F, 1.95F, 1.62F);
    public static final EntityType<Monster> ZOMBIE = host("zombie", Monster::new, 0.6F, 1.95F, 1.74F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final int clientTrackingRange;
    private final boolean canSummon;
    private final String name;

    private EntityType(Builder<T> builder, String name) {
        this.factory = builder.factory;
        this.width = builder.width;
        this.height = builder.height;
        this.eyeHeight = builder.eyeHeight < 0.0F ? builder.height * 0.85F : builder.eyeHeight;
        this.clientTrackingRange = builder.clientTrackingRange;
        this.canSummon = builder.canSummon;
        this.name = name;
    }

    /**
     * Every type made here gets the same default mob attributes, the player included. None is
     * added to a registry, as Minecraft's types are.
     */
    private static <T extends Entity> EntityType<T> host(String name, EntityFactory<T> factory, float width, float height, float eyeHeight) {
        Builder<T> builder = Builder.of(factory, MobCategory.CREATURE).sized(width, height);
        builder.eyeHeight = eyeHeight;
        EntityType<T> type = builder.build(name);
        DefaultAttributes.put(type, Mob.createMobAttributes().build());
        return type;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public boolean canSummon() {
        return canSummon;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;
        private int clientTrackingRange = 5;
        private boolean canSummon = true;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here, while Minecraft's builder keeps it on the built type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> noSummon() {
            this.canSummon = false;
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(this, name);
        }
    }
}
