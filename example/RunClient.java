import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Starts the client in run/ (config in run/config/schizophrenia-client.toml), which loads the mod
 * as the game does, builds a small world around the player and plays N client ticks (the first
 * argument, default 24000: one game day) with a frame after each. Prints each chat line,
 * action-bar line and played sound with its tick, and saves the last frame to run/screenshot.png.
 */
public class RunClient {
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 24000;
        Minecraft mc = Minecraft.start(Path.of("run"));
        ClientLevel level = new ClientLevel(42L);
        LocalPlayer player = new LocalPlayer(level, "Dev");
        player.setPos(0.5, 64.0, 0.5);
        level.addEntity(player);
        buildWorld(level);
        mc.level = level;
        mc.player = player;

        int chat = 0;
        int actionBar = 0;
        int sounds = 0;
        for (int tick = 1; tick <= ticks; tick++) {
            // The player slowly looks around, a full turn every 720 ticks.
            player.setYRot(tick * 0.5F % 360.0F);
            mc.tick();
            mc.renderFrame();
            for (; chat < player.chatLines.size(); chat++) {
                System.out.println(tick + " chat: " + player.chatLines.get(chat).replaceAll("§.", ""));
            }
            for (; actionBar < player.actionBarLines.size(); actionBar++) {
                System.out.println(tick + " action bar: " + player.actionBarLines.get(actionBar).replaceAll("§.", ""));
            }
            for (; sounds < mc.getSoundManager().played.size(); sounds++) {
                SimpleSoundInstance sound = mc.getSoundManager().played.get(sounds);
                System.out.println(tick + " sound: " + sound);
            }
        }
        mc.saveScreenshot(Path.of("run", "screenshot.png"));
        System.out.println(ticks + " ticks: " + chat + " chat lines, " + actionBar + " action-bar lines, " + sounds
                + " sounds; last frame saved to run/screenshot.png");
    }

    /**
     * Pillars of the blocks the mod swaps every six blocks around the player, so the stalker
     * finds cover, with an animal, a villager and a monster close by.
     */
    private static void buildWorld(ClientLevel level) {
        Block[] pillars = { Blocks.OAK_LOG, Blocks.COBBLESTONE, Blocks.STONE, Blocks.OAK_PLANKS, Blocks.SAND, Blocks.DIRT, Blocks.GLASS };
        int i = 0;
        for (int x = -36; x <= 36; x += 6) {
            for (int z = -36; z <= 36; z += 6) {
                if (x == 0 && z == 0) continue;
                Block pillar = pillars[i++ % pillars.length];
                level.setBlockAndUpdate(new BlockPos(x, 64, z), pillar.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 65, z), pillar.defaultBlockState());
                if (pillar == Blocks.OAK_LOG) {
                    level.setBlockAndUpdate(new BlockPos(x, 66, z), Blocks.OAK_LEAVES.defaultBlockState());
                }
            }
        }
        level.setBlockAndUpdate(new BlockPos(3, 64, -3), Blocks.TORCH.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(-2, 63, 2), Blocks.SAND.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(2, 63, 2), Blocks.COBBLESTONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(-3, 62, -1), Blocks.DEEPSLATE.defaultBlockState());

        var animal = EntityType.PIG.create(level);
        animal.setPos(4.5, 64.0, 6.5);
        level.addEntity(animal);
        var villager = EntityType.VILLAGER.create(level);
        villager.setPos(-5.5, 64.0, 3.5);
        level.addEntity(villager);
        var monster = EntityType.ZOMBIE.create(level);
        monster.setPos(8.5, 64.0, -9.5);
        level.addEntity(monster);
    }
}
