// Stand-in for Minecraft's ItemStack (the game is not served here): only what the mod calls.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean is(Item other) {
        return item != null && item == other;
    }
}
