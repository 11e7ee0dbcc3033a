/*
 * Keeps a client-side, per-tick "instability" value that rises with darkness, night, depth, low
 * health and nearby monsters, falls with held grounding items and a nearby anchor block, and
 * exposes it through static getters. onClientTick runs once at the end of each client tick. It
 * counts down every timer, works out a target value, eases instability toward it, may start a
 * timed episode, and derives a phase from 0 to 4 and a decaying screen pulse. Other code gates its
 * effects through roll and rollMajor, which share minor and major cooldowns. markEvent and
 * showIntrusionLine fill short-lived display state that the tick expires, while resetTransient
 * clears everything except instability, phase and the tick counter.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side simulation state.
 */
@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SchizophreniaClientState {
    /**
     * Five display slots. markEvent overwrites the slot with the lowest remaining timer, and the
     * tick clears a slot's name once its timer sits at zero.
     */
    private static final String[] EVENT_NAMES = new String[5];
    private static final int[] EVENT_TIMERS = new int[5];
    /**
     * Indexed directly by phase, so its length must cover every phase value 0 to 4 that
     * onClientTick can produce.
     */
    private static final String[] PHASE_NAMES = { "Quiet", "Unease", "Dread", "Fracture", "Break" };
    private static final String[] INTRUSION_LINES = {
            "stay awake",
            "you missed it",
            "do not blink",
            "listen closer",
            "behind the sound",
            "it moved again",
            "wrong sky",
            "wrong room",
            "count the doors",
            "that was not yours",
            "stop trusting the light",
            "you have stood here before"
    };

    /**
     * resetTransient never touches this, so the value survives stretches with no player or with
     * the mod disabled.
     */
    private static float instability = 12.0F;
    private static float panic = 0.0F;
    private static float screenPulse = 0.0F;
    private static int episodeTimer = 0;
    private static int episodeCooldown = 0;
    private static int minorEventCooldown = 0;
    private static int majorEventCooldown = 0;
    /**
     * Held between 0 and 200; isGroundingActive only reports true above 25.
     */
    private static int groundingTicks = 0;
    private static float groundingStrength = 0.0F;
    /**
     * The anchor scan checks 9 by 6 by 9, or 486, block positions, so it runs only every 20 ticks
     * and the result is cached in between.
     */
    private static int stillnessScanCooldown = 0;
    private static boolean stillnessAnchorNearby = false;
    private static int phase = 0;
    private static int intrusionTextTimer = 0;
    private static String intrusionText = "";
    private static long ticks = 0L;

    private SchizophreniaClientState() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both tick phases fire, so filtering to END keeps the simulation at one step per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        if (mc.player == null || mc.level == null || !SchizophreniaConfig.ENABLED.get()) {
            resetTransient();
            return;
        }

        ticks++;

        LocalPlayer player = mc.player;

        // A timer that has just reached zero keeps its name until the following tick, but
        // getEventName already hides it because it requires a positive timer.
        for (int i = 0; i < EVENT_TIMERS.length; i++) {
            if (EVENT_TIMERS[i] > 0) {
                EVENT_TIMERS[i]--;
            } else {
                EVENT_NAMES[i] = null;
            }
        }

        if (intrusionTextTimer > 0) {
            intrusionTextTimer--;
        } else {
            intrusionText = "";
        }

        if (minorEventCooldown > 0) {
            minorEventCooldown--;
        }

        if (majorEventCooldown > 0) {
            majorEventCooldown--;
        }

        groundingStrength = getGroundingStrength(player);
        boolean grounding = groundingStrength > 0.0F;

        if (stillnessScanCooldown > 0) {
            stillnessScanCooldown--;
        } else {
            stillnessScanCooldown = 20;
            stillnessAnchorNearby = hasStillnessAnchorNearby(mc, player);
        }

        // Example: a reality anchor at strength 1.45 adds 1 + (int) 2.9 = 3 per tick, so
        // groundingTicks passes 25 after 9 ticks, and it drains by one per tick once nothing is
        // held.
        groundingTicks = grounding
                ? Math.min(200, groundingTicks + 1 + (int) (groundingStrength * 2.0F))
                : Math.max(0, groundingTicks - 1);

        int light = mc.level.getMaxLocalRawBrightness(player.blockPosition());
        long dayTime = mc.level.getDayTime() % 24000L;
        boolean night = dayTime > 12500L && dayTime < 23500L;
        boolean deep = player.getY() < 45.0D;
        float healthPct = player.getHealth() / Math.max(1.0F, player.getMaxHealth());
        int monsterCount = mc.level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(24.0D)).size();

        // Example: light 2 gives (9 - 2) * 3.1 = 21.7, and light of 9 or more adds nothing.
        float darkness = Math.max(0, 9 - light) * 3.1F;
        // Example at intensity 5: a lit daytime surface with full health and no monsters gives 8 +
        // 17 = 25, while night at light 0 with three monsters gives 25 + 27.9 + 13 + 12 = 77.9.
        float target = 8.0F + getConfiguredIntensity() * 3.4F + darkness;

        if (night) target += 13.0F;
        if (deep) target += 10.0F;
        // At zero health this adds 0.65 * 58 = 37.7.
        if (healthPct < 0.65F) target += (0.65F - healthPct) * 58.0F;
        // Seven or more monsters hit the cap of 28.
        target += Math.min(28.0F, monsterCount * 4.0F);

        if (DynamicTorchLight.isHoldingLightSource()) {
            target -= 12.0F;
        }

        if (grounding) {
            target -= 22.0F * groundingStrength;
        }

        if (stillnessAnchorNearby) {
            target -= 18.0F;
        }

        // During an episode panic climbs to 1 within 29 ticks, and an intrusive thought fires
        // whenever the remaining time is a multiple of 55.
        if (episodeTimer > 0) {
            episodeTimer--;
            target += 30.0F;
            panic = Math.min(1.0F, panic + 0.035F);

            if (episodeTimer % 55 == 0) {
                markEvent("intrusive thought", 80);
                showIntrusionLine(mc);
            }
        } else {
            panic = Math.max(0.0F, panic - 0.012F);

            if (episodeCooldown > 0) {
                episodeCooldown--;
            } else if (instability > 42.0F && mc.level.random.nextFloat() < 0.00006F * eventScale() / getEventSpacing()) {
                episodeTimer = 140 + mc.level.random.nextInt(260 + getConfiguredIntensity() * 30);
                episodeCooldown = getEventSpacing() * (700 + mc.level.random.nextInt(900));
                markEvent("episode surge", 120);
                showIntrusionLine(mc);
                mc.level.playSound(
                        player,
                        player.blockPosition(),
                        Schizophrenia.REVERSE_BLOOM.get(),
                        SoundSource.AMBIENT,
                        0.7F,
                        0.75F
                );
            }
        }

        // Clamping here keeps the target, and therefore the eased instability, within 0..100.
        target = clamp(target, 0.0F, 100.0F);

        // Each tick closes a fixed share of the gap: 0.75%, or 2% while grounding. Example: from
        // 12 toward 77.9 the first step adds 65.9 * 0.0075 = 0.49.
        float smoothing = grounding ? 0.020F : 0.0075F;
        instability += (target - instability) * smoothing;

        // A floor of 52 keeps an active episode in phase 2 or above, whatever the easing would
        // give.
        if (episodeTimer > 0) {
            instability = Math.max(instability, 52.0F);
        }

        phase = instability < 25.0F
                ? 0
                : instability < 45.0F
                ? 1
                : instability < 65.0F
                ? 2
                : instability < 82.0F
                ? 3
                : 4;

        // The pulse fades from 1 to 0 in 40 ticks. It is bumped by 0.22 every 30 ticks of an
        // episode and by a 0.4% per-tick chance in phase 3 or 4.
        screenPulse = Math.max(0.0F, screenPulse - 0.025F);

        if ((episodeTimer > 0 && ticks % 30L == 0L) || (phase >= 3 && mc.level.random.nextFloat() < 0.004F)) {
            screenPulse = Math.min(1.0F, screenPulse + 0.22F);
        }
    }

    /**
     * A specific feature flag counts only while the master ENABLED switch is also on.
     */
    public static boolean isFeatureEnabled(ForgeConfigSpec.BooleanValue value) {
        return SchizophreniaConfig.ENABLED.get() && value.get();
    }

    /**
     * The success chance is baseChance * eventScale() / spacing. On success the minor cooldown is
     * set to spacing * (28 to 82) minus phase * 5, with a floor of 24. Example: spacing 1, phase 4
     * and a draw of 0 give 8, which is raised to 24.
     */
    public static boolean roll(Minecraft mc, float baseChance) {
        if (mc.level == null || !SchizophreniaConfig.ENABLED.get() || minorEventCooldown > 0) {
            return false;
        }

        if (mc.level.random.nextFloat() >= baseChance * eventScale() / getEventSpacing()) {
            return false;
        }

        minorEventCooldown = Math.max(
                24,
                getEventSpacing() * (28 + mc.level.random.nextInt(55)) - phase * 5
        );

        return true;
    }

    /**
     * This is refused while either cooldown runs. A success also raises the minor cooldown to at
     * least 80 + 30 * spacing, so minor rolls pause too. A randomCooldown of 0 or less skips
     * nextInt, which needs a positive bound.
     */
    public static boolean rollMajor(Minecraft mc, float baseChance, int minCooldown, int randomCooldown) {
        if (mc.level == null || !SchizophreniaConfig.ENABLED.get() || majorEventCooldown > 0 || minorEventCooldown > 0) {
            return false;
        }

        if (mc.level.random.nextFloat() >= baseChance * eventScale() / getEventSpacing()) {
            return false;
        }

        majorEventCooldown = getEventSpacing() * (minCooldown + (randomCooldown <= 0 ? 0 : mc.level.random.nextInt(randomCooldown)));
        minorEventCooldown = Math.max(minorEventCooldown, 80 + getEventSpacing() * 30);
        return true;
    }

    /**
     * Multiplies four factors and clamps the product to 0.08..2.25. Example: intensity 5 gives
     * 0.775, instability 50 gives 0.925, and with no episode or grounding the result is about
     * 0.717. Grounding cuts at most 44%; an anchor item plus the block give 0.261 + 0.16 = 0.421.
     */
    public static float eventScale() {
        float intensity = 0.35F + getConfiguredIntensity() / 10.0F * 0.85F;
        float stress = 0.55F + instability / 100.0F * 0.75F;
        float episode = episodeTimer > 0 ? 1.25F : 1.0F;
        float grounded = 1.0F - Math.min(
                0.44F,
                (groundingTicks > 0 ? groundingStrength * 0.18F : 0.0F)
                        + (stillnessAnchorNearby ? 0.16F : 0.0F)
        );

        return clamp(intensity * stress * episode * grounded, 0.08F, 2.25F);
    }

    /**
     * Reduced motion scales the same value down to 42%.
     */
    public static float visualScale() {
        return SchizophreniaConfig.REDUCED_MOTION.get() ? eventScale() * 0.42F : eventScale();
    }

    /**
     * Divides by eventScale, but never by less than 0.8, then multiplies by 0.85 + spacing * 0.25,
     * with a floor of 12. Example: min 100, no random part, scale 0.5 and spacing 1 give 100 / 0.8
     * * 1.1 = 137.
     */
    public static int scaledCooldown(Minecraft mc, int min, int randomBound) {
        int random = randomBound <= 0 || mc.level == null ? 0 : mc.level.random.nextInt(randomBound);
        return Math.max(12, (int) ((min + random) / Math.max(0.8F, eventScale()) * (0.85F + getEventSpacing() * 0.25F)));
    }

    /**
     * Does nothing when the interface is hidden. Because the scan uses <=, ties in the lowest
     * timer go to the later slot.
     */
    public static void markEvent(String name, int ticks) {
        if (!SchizophreniaConfig.SHOW_INTERFACE.get()) {
            return;
        }

        int slot = 0;

        for (int i = 0; i < EVENT_NAMES.length; i++) {
            if (EVENT_TIMERS[i] <= EVENT_TIMERS[slot]) {
                slot = i;
            }
        }

        EVENT_NAMES[slot] = name;
        EVENT_TIMERS[slot] = ticks;
    }

    public static void pushPulse(float amount) {
        screenPulse = clamp(screenPulse + amount, 0.0F, 1.0F);
    }

    public static float getInstability() {
        return instability;
    }

    public static float getPanic() {
        return panic;
    }

    public static float getScreenPulse() {
        return screenPulse;
    }

    public static boolean isGroundingActive() {
        return groundingTicks > 25;
    }

    public static float getGroundingStrength() {
        return groundingStrength;
    }

    public static boolean isStillnessAnchorNearby() {
        return stillnessAnchorNearby;
    }

    public static boolean isEpisodeActive() {
        return episodeTimer > 0;
    }

    public static int getPhase() {
        return phase;
    }

    public static String getPhaseName() {
        return PHASE_NAMES[phase];
    }

    /**
     * Returns null for an index out of range or for an expired slot.
     */
    public static String getEventName(int index) {
        return index >= 0 && index < EVENT_NAMES.length && EVENT_TIMERS[index] > 0 ? EVENT_NAMES[index] : null;
    }

    public static int getEventTimer(int index) {
        return index >= 0 && index < EVENT_TIMERS.length ? EVENT_TIMERS[index] : 0;
    }

    public static String getIntrusionText() {
        return intrusionTextTimer > 0 ? intrusionText : "";
    }

    public static void showIntrusionLine(Minecraft mc) {
        if (mc.player == null || mc.level == null) {
            return;
        }

        // The line stays for 45 to 89 ticks and is also sent to the action bar 45% of the time,
        // prefixed with formatting codes.
        intrusionText = INTRUSION_LINES[mc.level.random.nextInt(INTRUSION_LINES.length)];
        intrusionTextTimer = 45 + mc.level.random.nextInt(45);

        if (mc.level.random.nextFloat() < 0.45F) {
            mc.player.displayClientMessage(Component.literal("§8§o" + intrusionText), true);
        }
    }

    /**
     * The caller picks the line and its duration, and the action-bar chance drops to 35%.
     */
    public static void showIntrusionLine(Minecraft mc, String line, int ticks) {
        if (mc.player == null || mc.level == null) {
            return;
        }

        intrusionText = line;
        intrusionTextTimer = ticks;

        if (mc.level.random.nextFloat() < 0.35F) {
            mc.player.displayClientMessage(Component.literal("§8§o" + line), true);
        }
    }

    public static int getConfiguredIntensity() {
        return SchizophreniaConfig.INTENSITY.get();
    }

    public static int getEventSpacing() {
        return SchizophreniaConfig.EVENT_SPACING.get();
    }

    /**
     * The stronger hand wins, so holding two grounding items does not stack.
     */
    private static float getGroundingStrength(LocalPlayer player) {
        if (!SchizophreniaConfig.GROUNDING_ITEMS.get()) {
            return 0.0F;
        }

        return Math.max(
                getGroundingStrength(player.getMainHandItem()),
                getGroundingStrength(player.getOffhandItem())
        );
    }

    /**
     * Checks run strongest first and the first match is returned; any other item gives 0.
     */
    private static float getGroundingStrength(ItemStack stack) {
        if (stack.is(Schizophrenia.REALITY_ANCHOR.get())) {
            return 1.45F;
        }

        if (stack.is(Schizophrenia.THOUGHT_JOURNAL.get())) {
            return 1.05F;
        }

        if (stack.is(Schizophrenia.PERCEPTION_METER.get())) {
            return 0.85F;
        }

        if (stack.is(Items.CLOCK) || stack.is(Items.COMPASS) || stack.is(Items.RECOVERY_COMPASS)) {
            return 0.75F;
        }

        if (stack.is(Items.TORCH) || stack.is(Items.LANTERN) || stack.is(Items.SOUL_TORCH) || stack.is(Items.SOUL_LANTERN) || stack.is(Items.CAMPFIRE)) {
            return 0.65F;
        }

        return 0.0F;
    }

    /**
     * Searches from 4 blocks out horizontally, and from 2 below to 3 above the player's block,
     * stopping at the first anchor found.
     */
    private static boolean hasStillnessAnchorNearby(Minecraft mc, LocalPlayer player) {
        BlockPos center = player.blockPosition();

        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-4, -2, -4), center.offset(4, 3, 4))) {
            if (mc.level.getBlockState(pos).is(Schizophrenia.STILLNESS_ANCHOR.get())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears timers, cooldowns and display state so nothing stale fires on return, but leaves
     * instability and phase where they were.
     */
    private static void resetTransient() {
        panic = 0.0F;
        screenPulse = 0.0F;
        episodeTimer = 0;
        episodeCooldown = 0;
        minorEventCooldown = 0;
        majorEventCooldown = 0;
        groundingTicks = 0;
        groundingStrength = 0.0F;
        stillnessScanCooldown = 0;
        stillnessAnchorNearby = false;
        intrusionTextTimer = 0;
        intrusionText = "";

        for (int i = 0; i < EVENT_TIMERS.length; i++) {
            EVENT_TIMERS[i] = 0;
            EVENT_NAMES[i] = null;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
