// Stand-in for Minecraft's Blocks (the game is not served here): air, the light block and the blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * No block here calls strength, so every destroy time and explosion resistance is 0, where
 * Minecraft gives stone, for one, a hardness of 1.5.
 */
public class Blocks {
    public static final Block AIR = block("air", Properties.of().noOcclusion());
    /**
     * Always 15 here; Minecraft's light block takes its level from a block state property.
     */
    public static final Block LIGHT = block("light", Properties.of().noOcclusion().lightLevel(state -> 15));
    public static final Block STONE = block("stone", Properties.of());
    public static final Block DIRT = block("dirt", Properties.of().sound(SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = block("grass_block", Properties.of().sound(SoundType.GRASS));
    public static final Block OAK_LOG = block("oak_log", Properties.of().sound(SoundType.WOOD));
    public static final Block OAK_LEAVES = block("oak_leaves", Properties.of().sound(SoundType.GRASS).noOcclusion());
    public static final Block SAND = block("sand", Properties.of().sound(SoundType.SAND));
    public static final Block COBBLESTONE = block("cobblestone", Properties.of());
    public static final Block DEEPSLATE = block("deepslate", Properties.of());
    public static final Block GLASS = block("glass", Properties.of().sound(SoundType.GLASS).noOcclusion());
    public static final Block TORCH = block("torch", Properties.of().sound(SoundType.WOOD).noOcclusion().lightLevel(state -> 14));
    public static final Block SOUL_SAND = block("soul_sand", Properties.of().sound(SoundType.SAND));
    public static final Block CRYING_OBSIDIAN = block("crying_obsidian", Properties.of().lightLevel(state -> 10));
    public static final Block MYCELIUM = block("mycelium", Properties.of().sound(SoundType.GRASS));
    public static final Block BONE_BLOCK = block("bone_block", Properties.of());
    public static final Block COBWEB = block("cobweb", Properties.of().noOcclusion());
    public static final Block RED_SAND = block("red_sand", Properties.of().sound(SoundType.SAND));
    public static final Block MOSSY_COBBLESTONE = block("mossy_cobblestone", Properties.of());
    public static final Block SCULK = block("sculk", Properties.of());
    public static final Block BLACK_STAINED_GLASS = block("black_stained_glass", Properties.of().sound(SoundType.GLASS).noOcclusion());
    public static final Block REDSTONE_TORCH = block("redstone_torch", Properties.of().sound(SoundType.WOOD).noOcclusion().lightLevel(state -> 7));
    public static final Block BLACK_CONCRETE = block("black_concrete", Properties.of());
    public static final Block POLISHED_BASALT = block("polished_basalt", Properties.of());
    public static final Block OAK_PLANKS = block("oak_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block SPRUCE_PLANKS = block("spruce_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block BIRCH_PLANKS = block("birch_planks", Properties.of().sound(SoundType.WOOD));
    public static final Block OBSIDIAN = block("obsidian", Properties.of());
    public static final Block STRIPPED_DARK_OAK_LOG = block("stripped_dark_oak_log", Properties.of().sound(SoundType.WOOD));
    public static final Block GRAVEL = block("gravel", Properties.of().sound(SoundType.GRAVEL));
    public static final Block REDSTONE_LAMP = block("redstone_lamp", Properties.of().sound(SoundType.GLASS));
    public static final Block TARGET = block("target", Properties.of().sound(SoundType.GRASS));
    public static final Block MAGENTA_GLAZED_TERRACOTTA = block("magenta_glazed_terracotta", Properties.of());
    public static final Block TINTED_GLASS = block("tinted_glass", Properties.of().sound(SoundType.GLASS).noOcclusion());

    private static Block block(String name, Properties properties) {
        Block block = new Block(properties);
        block.name = "minecraft:" + name;
        return block;
    }
}
