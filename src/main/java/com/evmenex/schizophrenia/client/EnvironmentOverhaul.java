/*
 * Overrides fog distances and briefly silences nearby monsters on the client. The tick handler
 * counts down the silences recorded in silencedMonsters and, from phase 3 on, silences random
 * monsters within 80 blocks of the player. The fog handler eases the near and far planes toward
 * targets taken from time of day, a held light source, instability and grounding, and eases them
 * back to 5 and 60 when the feature is off. The two plane fields persist between fog events, so
 * every change is gradual.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class EnvironmentOverhaul {
    
    /**
     * These are eased values carried across fog events, starting at the daytime defaults the
     * disabled path returns to.
     */
    private static float currentNearPlane = 5.0f;
    private static float currentFarPlane = 60.0f;
    /**
     * Monsters this class silenced, with the ticks left until they are heard again.
     */
    private static final Map<Monster, Integer> silencedMonsters = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Each silence lasts 60 ticks, like its event, and ends even while the feature is off.
        silencedMonsters.entrySet().removeIf(entry -> {
            entry.setValue(entry.getValue() - 1);
            if (entry.getValue() > 0) return false;
            // Sound is restored only for monsters in the map, which are the ones this class made
            // silent.
            entry.getKey().setSilent(false);
            return true;
        });
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.ENVIRONMENT_OVERHAUL)) return;

        // The search box is the player's bounding box grown by 80 blocks on every side.
        List<Monster> monsters = mc.level.getEntitiesOfClass(Monster.class, mc.player.getBoundingBox().inflate(80));
        for (Monster monster : monsters) {
            if (SchizophreniaClientState.getPhase() >= 3 && mc.level.random.nextFloat() < 0.0008f * SchizophreniaClientState.eventScale()) {
                // A monster that was silent already is left to stay so.
                if (!monster.isSilent()) silencedMonsters.put(monster, 60);
                monster.setSilent(true);
                SchizophreniaClientState.markEvent("hostile silence", 60);
            }
        }
    }

    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.ENVIRONMENT_OVERHAUL)) {
            currentNearPlane += (5.0f - currentNearPlane) * 0.05f;
            currentFarPlane += (60.0f - currentFarPlane) * 0.05f;
            event.setNearPlaneDistance(currentNearPlane);
            event.setFarPlaneDistance(currentFarPlane);
            return;
        }

        // Day time is taken modulo one day of 24000 ticks, and night is the open range from 13000
        // to 23000.
        long dayTime = mc.level.getDayTime() % 24000L;
        boolean isNight = dayTime > 13000 && dayTime < 23000;
        boolean hasLight = DynamicTorchLight.isHoldingLightSource();

        // Stress is instability on a 0-to-1 scale, so instability 50 gives 0.5.
        float stress = SchizophreniaClientState.getInstability() / 100.0f;

        float targetNear = isNight ? (hasLight ? 3.0f : 0.5f) : (5.0f - stress * 2.0f);
        // With stress 0.5, night without a light gives near 0.5 and far 12, night with a light
        // gives near 3 and far 21, and day gives near 4 and far 49.
        float targetFar = isNight ? (hasLight ? (25.0f - stress * 8.0f) : (15.0f - stress * 6.0f)) : (60.0f - stress * 22.0f);

        if (SchizophreniaClientState.isGroundingActive()) {
            targetNear += 1.0f;
            targetFar += 8.0f;
        }

        // Each fog event closes 5% of the gap, so the fog slides rather than snaps when conditions
        // change.
        currentNearPlane += (targetNear - currentNearPlane) * 0.05f;
        currentFarPlane += (targetFar - currentFarPlane) * 0.05f;

        event.setNearPlaneDistance(currentNearPlane);
        event.setFarPlaneDistance(currentFarPlane);
        // Only the enabled path cancels the event after setting both planes; the disabled branch
        // sets them without cancelling.
        event.setCanceled(true);
    }
}
