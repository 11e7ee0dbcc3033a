/*
 * Registers one GUI layer that draws stacked full-screen effects every frame in a fixed order,
 * each fill covering the ones drawn before it. It mostly reads state owned elsewhere:
 * SimulationBreaks intensity and text, the two flags from DelusionsAndParanoia, several
 * EnhancedVisualEffects fields, screen pulse, phase and visual scale from
 * SchizophreniaClientState, and whether DynamicTorchLight reports a held light. Its only own state
 * is currentDarknessAlpha, which eases the night darkening across frames. The pass ends with the
 * intrusion text and optional status readout, faded by the HUD opacity setting.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DerealizationOverlay {

    private static final ResourceLocation OVERLAY_ID = ResourceLocation.fromNamespaceAndPath("schizophrenia", "schizophrenia_overlay");
    /**
     * Carries the eased night darkness from frame to frame; reset to zero whenever it is not
     * night.
     */
    private static float currentDarknessAlpha = 0f;

    @SubscribeEvent
    public static void onAddGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
        ForgeLayeredDraw layeredDraw = event.getLayeredDraw();

        // Called for every GUI frame; the delta tracker is not used.
        LayeredDraw.Layer schizophreniaLayer = (graphics, deltaTracker) -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            // Checks the master switch, so this layer also hides effects whose own feature checks
            // happen elsewhere.
            if (!SchizophreniaConfig.ENABLED.get()) return;

            int w = mc.getWindow().getGuiScaledWidth();
            int h = mc.getWindow().getGuiScaledHeight();
            
            // 1. Draw Simulation Break Overlay (tint, glitch slices, text)
            if (SimulationBreaks.getOverlayIntensity() > 0.0f) {
                float glitch = SimulationBreaks.getOverlayIntensity();
                int baseAlpha = (int) (glitch * 115);
                // Packs alpha into the top byte over a dark blue; at intensity 1.0 the alpha is
                // 115.
                graphics.fill(0, 0, w, h, (baseAlpha << 24) | 0x091122);

                if (mc.level != null) {
                    // More and taller slices at higher intensity; at 0.5 there are 13 slices.
                    int slices = 5 + (int) (glitch * 16);
                    for (int i = 0; i < slices; i++) {
                        int y = mc.level.random.nextInt(Math.max(1, h));
                        int height = 1 + mc.level.random.nextInt(2 + (int) (glitch * 5));
                        // Horizontal shift of -12 to 12 pixels for this slice.
                        int offset = mc.level.random.nextInt(25) - 12;
                        // Addition binds tighter than the shift, so the alpha is 35 to 104 on
                        // either cyan or red.
                        int color = (35 + mc.level.random.nextInt(70) << 24) | (mc.level.random.nextBoolean() ? 0x00E8FF : 0xFF3355);
                        // Moves the band by the offset and clips it to the screen: offset 5 covers
                        // x 5 to w, offset -5 covers x 0 to w-5.
                        graphics.fill(Math.max(0, offset), y, Math.min(w, w + offset), Math.min(h, y + height), color);
                    }
                }

                String line = SimulationBreaks.getOverlayText();
                if (!line.isEmpty()) {
                    int textWidth = mc.font.width(line);
                    graphics.drawString(mc.font, line, (w - textWidth) / 2, h / 2 - 34, 0x88DDEEFF);
                }
            }

            // 2. Draw Derealization Overlay
            if (DelusionsAndParanoia.derealizationActive) {
                // Flat gray overlay across the screen
                graphics.fill(0, 0, w, h, 0x55888888);
            }

            // 3. Draw Color Drain Overlay
            if (EnhancedVisualEffects.colorDrain > 0.01f) {
                // Darken and grayscale elements further
                int alpha = (int) (EnhancedVisualEffects.colorDrain * 130);
                // At full drain the alpha is 130 over a dark slate colour.
                graphics.fill(0, 0, w, h, (alpha << 24) | 0x2B2F36);
            }

            // 4. Draw Impending Blackout Pulse
            if (EnhancedVisualEffects.blackoutPulse > 0.01f || SchizophreniaClientState.getScreenPulse() > 0.01f) {
                // Uses the stronger of the two pulse sources; at 1.0 it gives alpha 180 of black.
                float pulse = Math.max(EnhancedVisualEffects.blackoutPulse, SchizophreniaClientState.getScreenPulse());
                int alpha = (int) (pulse * 180);
                graphics.fill(0, 0, w, h, (alpha << 24) | 0x000000);
            }

            // 5. Draw Pulse Vignette Overlay
            if (EnhancedVisualEffects.vignetteIntensity > 0f) {
                int alpha = (int) (EnhancedVisualEffects.vignetteIntensity * 255);
                int colorOuter = (alpha << 24) | 0x000000;
                int colorInner = 0x00000000;

                // The top strip is a quarter of the height and fades from the edge colour to
                // clear; the next line mirrors it at the bottom.
                graphics.fillGradient(0, 0, w, h / 4, colorOuter, colorInner);
                graphics.fillGradient(0, h - (h / 4), w, h, colorInner, colorOuter);
                graphics.fillGradient(0, 0, w / 4, h, colorOuter, colorInner);
                graphics.fillGradient(w - (w / 4), 0, w, h, colorInner, colorOuter);
            }

            // 6. Draw Episodic Chromatic Flash
            if (EnhancedVisualEffects.chromaticFlash) {
                // The second colour has a zero alpha byte, so this red fades to transparent.
                graphics.fillGradient(0, 0, w / 2, h, 0x44FF0000, 0xFF0000);
                graphics.fillGradient(w / 2, 0, w, h, 0x000000FF, 0x440000FF);
            }

            // 7. Draw Fake Disconnect/Crash Screen
            if (DelusionsAndParanoia.fakeDisconnectActive) {
                // Nearly opaque black, so the world is mostly hidden behind the fake crash text.
                graphics.fillGradient(0, 0, w, h, 0xDD000000, 0xEE000000); // Dark crash overlay
                String text = "Connection Lost";
                String subtext = "Internal Exception: io.netty.handler.timeout.ReadTimeoutException";
                int textWidth = mc.font.width(text);
                int subtextWidth = mc.font.width(subtext);
                
                // Shifting lines to look unstable
                int ox = (mc.level != null && mc.level.random.nextFloat() < 0.2f) ? mc.level.random.nextInt(5) - 2 : 0;
                int oy = (mc.level != null && mc.level.random.nextFloat() < 0.2f) ? mc.level.random.nextInt(3) - 1 : 0;
                
                graphics.drawString(mc.font, text, (w - textWidth) / 2 - 2 + ox, h / 2 - 20 + oy, 0xFFFF0000); // red shadow split
                graphics.drawString(mc.font, text, (w - textWidth) / 2 + 2 - ox, h / 2 - 20 - oy, 0xFF00FFFF); // cyan shadow split
                graphics.drawString(mc.font, text, (w - textWidth) / 2, h / 2 - 20, 0xFFFFFF); // White main text
                graphics.drawString(mc.font, subtext, (w - subtextWidth) / 2, h / 2, 0xAAAAAA); // gray exception details
            }

            // 8. Draw Stalker Attack Damage Flash
            if (EnhancedVisualEffects.stalkerAttackFlash > 0f) {
                // At full flash the edges reach alpha 220 and the inner side 50, across a third of
                // the screen.
                int alphaOuter = (int) (EnhancedVisualEffects.stalkerAttackFlash * 220);
                int alphaInner = (int) (EnhancedVisualEffects.stalkerAttackFlash * 50);
                int colorOuter = (alphaOuter << 24) | 0xFF0000;
                int colorInner = (alphaInner << 24) | 0xFF0000;

                graphics.fillGradient(0, 0, w, h / 3, colorOuter, colorInner);
                graphics.fillGradient(0, h - (h / 3), w, h, colorInner, colorOuter);
                graphics.fillGradient(0, 0, w / 3, h, colorOuter, colorInner);
                graphics.fillGradient(w - (w / 3), 0, w, h, colorInner, colorOuter);
            }

            // 9. Subliminal static lines (faint gray horizontal streaks across the screen)
            if (mc.level != null && SchizophreniaClientState.getPhase() >= 2 && mc.level.random.nextFloat() < 0.006f * SchizophreniaClientState.visualScale()) {
                int numLines = 5 + mc.level.random.nextInt(10);
                for (int i = 0; i < numLines; i++) {
                    int ry = mc.level.random.nextInt(Math.max(1, h));
                    int rh = 1 + mc.level.random.nextInt(4);
                    int gray = 150 + mc.level.random.nextInt(105);
                    int alpha = 20 + mc.level.random.nextInt(30);
                    // Packs the same gray into all three channels, so the streaks stay colourless.
                    graphics.fill(0, ry, w, ry + rh, (alpha << 24) | (gray << 16) | (gray << 8) | gray);
                }
            }

            // 10. Timed Nighttime Video Darkening
            if (mc.level != null) {
                // Day time keeps growing across days; the remainder gives the position within one
                // 24000-tick day.
                long dayTime = mc.level.getDayTime() % 24000L;
                // Nightfall starts around 13000 and ends around 23000 in vanilla Minecraft
                if (dayTime > 13000L && dayTime < 23000L) {
                    // Smooth transition fade in/out between dusk/dawn
                    float nightProgress = 1.0f;
                    if (dayTime < 14000L) {
                        // Ramps over the first and last 1000 ticks of night: 13500 gives 0.5, as
                        // does 22500.
                        nightProgress = (dayTime - 13000L) / 1000.0f;
                    } else if (dayTime > 22000L) {
                        nightProgress = (23000L - dayTime) / 1000.0f;
                    }

                    // Target alpha: 220 gives a very dark night.
                    // Lowered while holding a light source.
                    float targetDarknessAlpha = 220.0f * nightProgress;
                    if (DynamicTorchLight.isHoldingLightSource()) {
                        targetDarknessAlpha = 80.0f * nightProgress;
                    }

                    // Smoothly interp darkness alpha to avoid any sudden flickering
                    currentDarknessAlpha += (targetDarknessAlpha - currentDarknessAlpha) * 0.05f;

                    int darkAlpha = (int) currentDarknessAlpha;
                    graphics.fill(0, 0, w, h, darkAlpha << 24);
                } else {
                    // Resets so the next night fades in from clear.
                    currentDarknessAlpha = 0f;
                }
            }

            // Drawn last, so the interface text sits above every effect.
            renderInterface(graphics, mc, w, h);
        };

        layeredDraw.add(OVERLAY_ID, schizophreniaLayer);
    }

    private static void renderInterface(GuiGraphics graphics, Minecraft mc, int w, int h) {
        // Everything drawn here, the intrusion text included, is faded by the configured opacity.
        float opacity = SchizophreniaConfig.HUD_OPACITY.get().floatValue();
        String intrusion = SchizophreniaClientState.getIntrusionText();
        if (!intrusion.isEmpty()) {
            int textWidth = mc.font.width(intrusion);
            // On 35% of frames the text jitters by -3 to 3 on x and -2 to 2 on y.
            int ox = mc.level != null && mc.level.random.nextFloat() < 0.35f ? mc.level.random.nextInt(7) - 3 : 0;
            int oy = mc.level != null && mc.level.random.nextFloat() < 0.35f ? mc.level.random.nextInt(5) - 2 : 0;
            // Centred horizontally, a fifth of the screen height below the middle.
            graphics.drawString(mc.font, intrusion, (w - textWidth) / 2 + ox, h / 2 + h / 5 + oy, fade(0xAA777777, opacity));
        }

        if (SchizophreniaConfig.SHOW_INTERFACE.get()) {
            // The phase name in the top-left corner, and under it each active perception event.
            graphics.drawString(mc.font, SchizophreniaClientState.getPhaseName(), 4, 4, fade(0xCCB8B8B8, opacity));
            int y = 14;
            // Checks five event slots; empty ones are skipped without leaving a gap, and each
            // shown line moves down 9 pixels.
            for (int i = 0; i < 5; i++) {
                String event = SchizophreniaClientState.getEventName(i);
                if (event != null) {
                    graphics.drawString(mc.font, event, 4, y, fade(0x99909090, opacity));
                    y += 9;
                }
            }
        }
    }

    private static int fade(int color, float opacity) {
        // Scales only the alpha byte, read unsigned through >>>, and keeps the RGB. Example: 0xCC
        // (204) at opacity 0.5 becomes 102, or 0x66.
        return (int) ((color >>> 24) * opacity) << 24 | color & 0xFFFFFF;
    }
}
