// Stand-in for Minecraft's Items (the game is not served here): the items the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item TORCH = new Item(new Item.Properties());
    public static final Item LANTERN = new Item(new Item.Properties());
    public static final Item SOUL_TORCH = new Item(new Item.Properties());
    public static final Item SOUL_LANTERN = new Item(new Item.Properties());
    public static final Item CAMPFIRE = new Item(new Item.Properties());
    public static final Item CLOCK = new Item(new Item.Properties());
    public static final Item COMPASS = new Item(new Item.Properties());
    public static final Item RECOVERY_COMPASS = new Item(new Item.Properties());
}
