// Stand-in for Minecraft's client (the game is not served here): what the mod reads, plus the host entry points that start the client, tick it and render frames.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import org.joml.Matrix4f;

public class Minecraft {
    /**
     * The fog planes the host keeps when no listener cancelled RenderFog.
     */
    public static final float DEFAULT_FOG_NEAR = 172.8F;
    public static final float DEFAULT_FOG_FAR = 192.0F;

    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public ModLoader modLoader;

    // What the last frame came to.
    public float cameraYaw;
    public float cameraPitch;
    public float cameraRoll;
    public double fov;
    public float fogNear = DEFAULT_FOG_NEAR;
    public float fogFar = DEFAULT_FOG_FAR;
    public PoseStack handPose;
    public GuiGraphics gui;
    public BufferedImage lastFrame;

    private final Window window = new Window(427, 240);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Host entry point: starts the client in a game folder and loads the mods on the classpath.
     */
    public static Minecraft start(Path gameDirectory) throws IOException, ReflectiveOperationException {
        instance = new Minecraft();
        instance.modLoader = ModLoader.load(gameDirectory, Dist.CLIENT);
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * Host entry point: one client tick.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host entry point: one frame, from the camera to the last HUD layer.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void renderFrame() {
        if (player == null || level == null) return;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(70.0);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(DEFAULT_FOG_NEAR, DEFAULT_FOG_FAR);
        boolean fogChanged = MinecraftForge.EVENT_BUS.post(fog);
        fogNear = fogChanged ? fog.getNearPlaneDistance() : DEFAULT_FOG_NEAR;
        fogFar = fogChanged ? fog.getFarPlaneDistance() : DEFAULT_FOG_FAR;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new Matrix4f(), new Camera(player.getEyePosition())));
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer renderer = modLoader.renderers.get(entity.getType());
            if (renderer != null) {
                renderer.render(entity, 1.0F, renderBuffers.bufferSource());
            }
        }
        renderBuffers.bufferSource().endBatch();
        handPose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(handPose));
        // An image has at least one pixel, even while the window is minimised.
        lastFrame = new BufferedImage(Math.max(1, window.getGuiScaledWidth()), Math.max(1, window.getGuiScaledHeight()),
                BufferedImage.TYPE_INT_ARGB);
        gui = new GuiGraphics(lastFrame);
        // The world under the HUD: sky above the horizon, grass below.
        gui.fill(0, 0, lastFrame.getWidth(), lastFrame.getHeight() / 2, 0xFF7BA4DB);
        gui.fill(0, lastFrame.getHeight() / 2, lastFrame.getWidth(), lastFrame.getHeight(), 0xFF5D8C3A);
        gui.drawnStrings.clear();
        modLoader.overlays.render(gui, runsNormally -> 1.0F);
    }

    /**
     * Host entry point: saves the last frame as a PNG.
     */
    public void saveScreenshot(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(lastFrame, "png", file.toFile());
    }
}
