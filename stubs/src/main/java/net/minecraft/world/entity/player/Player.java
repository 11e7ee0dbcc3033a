// Stand-in for Minecraft's Player (the game is not served here): a named living entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.items[inventory.selected];
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.offhand;
    }

    /**
     * The name is a plain string in this stub, while the game takes it from the player's profile.
     */
    @Override
    public Component getName() {
        return Component.literal(name);
    }
}
