/*
 * Runs client-side hallucination events at the end of each client tick and distorts the
 * first-person hand while it renders. Each tick it first checks for a player, a level and the
 * paranoia feature switch. It then turns nearby animals and villagers toward the player when they
 * are out of view. After that it walks numbered sections, each counting down its own cooldown or
 * timer and, when idle, rolling a chance through SchizophreniaClientState to fire a sound, chat
 * line, slot change or timed state. The overlay layer reads derealizationActive and
 * fakeDisconnectActive to draw its gray wash and fake crash screen.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DelusionsAndParanoia {

    /**
     * Ticks left before the fake hurt sound may roll again; reset from scaledCooldown after each
     * trigger.
     */
    private static int fakeDamageCooldown = 0;
    
    /**
     * Read by the overlay layer every frame; stays true while derealizationTimer is counting down.
     */
    public static boolean derealizationActive = false;
    private static int derealizationTimer = 0;
    private static int fakeDeathCooldown = 0;

    /**
     * Read by the overlay layer to draw the crash screen; true while fakeDisconnectTimer counts
     * down.
     */
    public static boolean fakeDisconnectActive = false;
    private static int fakeDisconnectTimer = 0;

    private static int hotbarSwitchCooldown = 0;
    private static int villagerStareCooldown = 0;
    private static int socialParanoiaCooldown = 0;
    private static int falseUrgencyCooldown = 0;
    private static int objectPermanenceCooldown = 0;
    /**
     * Ticks until the saved hotbar slot is put back; both slip sections require this to be zero,
     * so at most one restore is pending.
     */
    private static int selectedSlotRestoreTimer = 0;
    /**
     * Slot saved before a slip, or -1 when no restore is pending.
     */
    private static int selectedSlotToRestore = -1;

    /**
     * Appended directly to the player's name, so each entry starts with a space.
     */
    private static final String[] FAKE_DEATH_MESSAGES = {
        " disappeared",
        " left no drops",
        " was erased from the log",
        " stopped existing for one tick",
        " failed to respawn",
        " was replaced by an observer",
        " fell out of the world memory",
        " was not found",
        " became silent"
    };
    /**
     * Each entry begins with a section-sign formatting code that sets its chat colour.
     */
    private static final String[] FALSE_URGENCY = {
        "§cRespawn point feels unfamiliar",
        "§4The last sound did not save",
        "§eSomething counted your items",
        "§6You hear inventory pages turning",
        "§8A nearby player is invisible",
        "§cWorld autosave repeated",
        "§7Coordinates do not match memory",
        "§4Do not open that chest again",
        "§8A chunk stopped rendering in your memory",
        "§7Your last step has no source"
    };

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both START and END phases; keeping only END makes every counter
        // advance once per game tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        // With no world loaded, such as on the title screen, there is nothing to act on.
        if (mc.player == null || mc.level == null) return;
        LocalPlayer player = mc.player;
        // Clearing the two public flags stops the overlay drawing them at once. A pending slot
        // restore is done at once too, so it cannot overwrite a later choice. The other timers
        // keep their values and take effect again when the feature is re-enabled.
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.PARANOIA_EVENTS)) {
            derealizationActive = false;
            fakeDisconnectActive = false;
            if (selectedSlotToRestore >= 0) player.getInventory().selected = selectedSlotToRestore;
            selectedSlotToRestore = -1;
            selectedSlotRestoreTimer = 0;
            return;
        }

        // Counts the pending restore down and puts the saved slot back on the tick it reaches
        // zero.
        if (selectedSlotRestoreTimer > 0) {
            selectedSlotRestoreTimer--;
            if (selectedSlotRestoreTimer == 0 && selectedSlotToRestore >= 0) {
                player.getInventory().selected = selectedSlotToRestore;
                selectedSlotToRestore = -1;
            }
        }

        // --- 1. ANIMAL GAZE (Animals staring at you when unseen) ---
        // Animals the player is not looking at turn to face the player with a fixed rotation
        List<Animal> animals = mc.level.getEntitiesOfClass(Animal.class, player.getBoundingBox().inflate(15.0));
        for (Animal animal : animals) {
            Vec3 toPlayer = player.position().subtract(animal.position()).normalize();
            // The player's look vector dotted with the direction from player to animal: 1 is dead
            // ahead, and below 0.2 means roughly more than 78 degrees off to the side or behind.
            // This runs every tick with no cooldown.
            double dot = player.getLookAngle().dot(toPlayer.scale(-1.0));
            
            // Animal is outside the player's view direction
            if (dot < 0.2) {
                // Turn to face the player
                double dx = player.getX() - animal.getX();
                double dz = player.getZ() - animal.getZ();
                // Converts the atan2 angle, measured from +X, to Minecraft yaw, where 0 faces +Z.
                // Example: a player 5 blocks due +Z gives dx 0, dz 5, atan2 90 degrees, so yaw is
                // 0 and the animal faces +Z.
                float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
                
                // Snap head and body toward the player
                animal.setYHeadRot(yaw);
                animal.setYRot(yaw);
                animal.yBodyRot = yaw;
                animal.setXRot(0.0F); // Level gaze
            }
        }

        // --- 2. VILLAGER GAZE (Villagers staring at you when unseen) ---
        if (villagerStareCooldown > 0) {
            villagerStareCooldown--;
        } else {
            List<Villager> villagers = mc.level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(20.0));
            for (Villager villager : villagers) {
                Vec3 toPlayer = player.position().subtract(villager.position()).normalize();
                double dot = player.getLookAngle().dot(toPlayer.scale(-1.0));
                // Uses a wider cone than the animals (dot below 0.3) and a 20-block radius.
                if (dot < 0.3) {
                    double dx = player.getX() - villager.getX();
                    double dz = player.getZ() - villager.getZ();
                    float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
                    villager.setYHeadRot(yaw);
                    villager.setYRot(yaw);
                    villager.yBodyRot = yaw;
                    villager.setXRot(-10.0F); // Staring upwards
                }
            }
        }

        // --- 3. FAKE DAMAGE ---
        // Random hurt sound effect with no real damage
        if (fakeDamageCooldown > 0) {
            fakeDamageCooldown--;
        } else {
            // Passes a base chance of 0.0004 to SchizophreniaClientState.roll, which decides the
            // actual outcome.
            if (SchizophreniaClientState.roll(mc, 0.0004f)) {
                mc.level.playSound(player, player.blockPosition(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.0f, 1.0f);
                player.hurtMarked = true;
                fakeDamageCooldown = SchizophreniaClientState.scaledCooldown(mc, 240, 240);
                SchizophreniaClientState.markEvent("false pain", 80);
                SchizophreniaClientState.pushPulse(0.25f);
            }
        }

        // This major slip needs phase 3 and no pending restore; its spacing comes from the values
        // passed to rollMajor rather than its own cooldown field.
        if (SchizophreniaConfig.INVENTORY_INTRUSIONS.get()
                && selectedSlotRestoreTimer <= 0
                && SchizophreniaClientState.getPhase() >= 3
                && SchizophreniaClientState.rollMajor(mc, 0.00012f, 650, 900)) {
            selectedSlotToRestore = player.getInventory().selected;
            int newSlot = mc.level.random.nextInt(9);
            if (newSlot == selectedSlotToRestore) {
                // Adds 1 to 8 modulo 9, so the new slot always differs from the saved one.
                // Example: saved 4, rolled 4, extra 7 gives (4+1+7)%9 = 3.
                newSlot = (newSlot + 1 + mc.level.random.nextInt(8)) % 9;
            }
            player.getInventory().selected = newSlot;
            // The slot is held for 24 to 58 ticks before the restore.
            selectedSlotRestoreTimer = 24 + mc.level.random.nextInt(35);
            // Passing true shows the text on the action bar instead of in chat.
            player.displayClientMessage(Component.literal("§8§oyour hand chose before you did"), true);
            SchizophreniaClientState.markEvent("control slip", 90);
        }

        // --- 4. DEREALIZATION ---
        if (derealizationTimer > 0) {
            derealizationTimer--;
            derealizationActive = true;
        } else {
            derealizationActive = false;
            // While health stays under 30%, every idle tick starts a new episode, so episodes run
            // back to back with a one-tick gap in which the flag is false.
            float healthPct = player.getHealth() / player.getMaxHealth();
            // Trigger derealization when health is low, or randomly at a very low chance
            if (SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.DEREALIZATION_EPISODES)
                    && (healthPct < 0.3f || SchizophreniaClientState.roll(mc, 0.0008f))) {
                // Runs for 100 ticks plus a random amount below 200 + intensity*25. At intensity 4
                // the bound is 300, giving 100 to 399 ticks, and the event label lasts just as
                // long.
                derealizationTimer = 100 + mc.level.random.nextInt(200 + SchizophreniaClientState.getConfiguredIntensity() * 25);
                SchizophreniaClientState.markEvent("derealization", derealizationTimer);
            }
        }

        // --- 5. FAKE DEATH MESSAGES ---
        if (fakeDeathCooldown > 0) {
            fakeDeathCooldown--;
        } else {
            if (SchizophreniaClientState.roll(mc, 0.0002f)) {
                String name = player.getName().getString();
                String death = FAKE_DEATH_MESSAGES[mc.level.random.nextInt(FAKE_DEATH_MESSAGES.length)];
                // False sends this to chat, styled as a red death line.
                player.displayClientMessage(Component.literal("§c" + name + death), false);
                fakeDeathCooldown = SchizophreniaClientState.scaledCooldown(mc, 900, 900);
                SchizophreniaClientState.markEvent("false death log", 90);
            }
        }

        // --- 6. FAKE NETWORK CRASH (Disconnect screen) ---
        if (fakeDisconnectTimer > 0) {
            fakeDisconnectTimer--;
            fakeDisconnectActive = true;
        } else {
            fakeDisconnectActive = false;
            // 2 to 4 second disconnect simulation, highly random
            if (SchizophreniaClientState.roll(mc, 0.0001f)) {
                // 40 to 79 ticks; the event label is kept 40 ticks past the end of the screen.
                fakeDisconnectTimer = 40 + mc.level.random.nextInt(40);
                SchizophreniaClientState.markEvent("fake disconnect", fakeDisconnectTimer + 40);
                SchizophreniaClientState.pushPulse(0.45f);
            }
        }

        // --- 7. HOTBAR SWITCH (Slot shift) ---
        if (hotbarSwitchCooldown > 0) {
            hotbarSwitchCooldown--;
        } else {
            if (SchizophreniaConfig.INVENTORY_INTRUSIONS.get()
                    && selectedSlotRestoreTimer <= 0
                    && SchizophreniaClientState.getPhase() >= 2
                    && SchizophreniaClientState.roll(mc, 0.00012f)) {
                selectedSlotToRestore = player.getInventory().selected;
                // Unlike the major slip, this may land on the current slot, and the restore is
                // still scheduled for 12 to 29 ticks.
                player.getInventory().selected = mc.level.random.nextInt(9);
                selectedSlotRestoreTimer = 12 + mc.level.random.nextInt(18);
                hotbarSwitchCooldown = SchizophreniaClientState.scaledCooldown(mc, 420, 500);
                SchizophreniaClientState.markEvent("hand slip", 70);
            }
        }

        // --- 8. SOCIAL PARANOIA (Fake join) ---
        if (socialParanoiaCooldown > 0) {
            socialParanoiaCooldown--;
        } else {
            if (SchizophreniaClientState.roll(mc, 0.0001f)) {
                // Shown in yellow to look like a join notice.
                String[] fakeNames = {"Herobrine", "Entity_303", "null", "???", "_observer_"};
                String name = fakeNames[mc.level.random.nextInt(fakeNames.length)];
                player.displayClientMessage(Component.literal("§e" + name + " joined the game"), false);
                socialParanoiaCooldown = SchizophreniaClientState.scaledCooldown(mc, 800, 1000);
                SchizophreniaClientState.markEvent("false join", 90);
            }
        }

        // --- 9. FAKE ADVANCEMENTS ---
        if (SchizophreniaClientState.roll(mc, 0.0001f)) {
            String[] fakeAchievements = {"How Did We Get Here?", "The End.", "You can't escape.", "It sees you."};
            String achievement = fakeAchievements[mc.level.random.nextInt(fakeAchievements.length)];
            player.displayClientMessage(Component.literal("§a[Achievement] §f" + achievement), false);
            SchizophreniaClientState.markEvent("false advancement", 80);
        }

        if (falseUrgencyCooldown > 0) {
            falseUrgencyCooldown--;
        } else if (SchizophreniaClientState.getPhase() >= 2 && SchizophreniaClientState.roll(mc, 0.00025f)) {
            player.displayClientMessage(Component.literal(FALSE_URGENCY[mc.level.random.nextInt(FALSE_URGENCY.length)]), false);
            // NOTE_BLOCK_BASS is a holder, so value() gets the sound; it plays quietly at a low
            // pitch.
            mc.level.playSound(player, player.blockPosition(), SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.AMBIENT, 0.35f, 0.45f);
            falseUrgencyCooldown = SchizophreniaClientState.scaledCooldown(mc, 500, 700);
            SchizophreniaClientState.markEvent("false warning", 90);
        }

        if (objectPermanenceCooldown > 0) {
            objectPermanenceCooldown--;
        } else if (SchizophreniaConfig.INVENTORY_INTRUSIONS.get()
                && SchizophreniaClientState.getPhase() >= 3
                && SchizophreniaClientState.roll(mc, 0.00012f)) {
            // Goes to the action bar; needs inventory intrusions on and phase 3.
            player.displayClientMessage(Component.literal("§8§oSomething in your inventory feels unfamiliar."), true);
            objectPermanenceCooldown = SchizophreniaClientState.scaledCooldown(mc, 700, 900);
            SchizophreniaClientState.markEvent("object doubt", 100);
        }
    }

    /**
     * Fires per hand render, so every chance below is per frame, not per tick. visualScale scales
     * both the odds and the size of each distortion.
     */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.PARANOIA_EVENTS)) return;
        float visualScale = SchizophreniaClientState.visualScale();

        float healthPct = mc.player.getHealth() / mc.player.getMaxHealth();
        
        // --- 10. JOINT TREMORS (Small minor jitter when hurt) ---
        if (mc.level.random.nextFloat() < 0.012f * visualScale && healthPct <= 0.5f) {
            // Shifts by up to ±0.075*visualScale on x and half that on y, a short diagonal jolt
            // applied to the pose the hand is drawn with.
            float offset = (mc.level.random.nextFloat() - 0.5f) * 0.15f * visualScale;
            event.getPoseStack().translate(offset, offset * 0.5f, 0.0f);
        }

        // --- 11. METAMORPHOPSIA (Hand size shifting) ---
        if (mc.level.random.nextFloat() < 0.0025f * visualScale) {
            // With visualScale 1 the hand is scaled uniformly between 0.875 and 1.125.
            float scale = 1.0f + (mc.level.random.nextFloat() - 0.5f) * 0.25f * visualScale;
            event.getPoseStack().scale(scale, scale, scale);
        }
        
        // --- 12. GRIP FAILURE (Dropping your hand) ---
        if (mc.level.random.nextFloat() < 0.0007f * visualScale) {
            event.getPoseStack().translate(0.0, -0.3 * visualScale, 0.0); // Sudden hand fall
        }
    }
}
