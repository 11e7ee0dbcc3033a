// Stand-in for Forge's RenderLevelStageEvent (Forge is not served here): one stage of world rendering.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    public enum Stage {
        /**
         * Forge defines many more stages, such as AFTER_SKY; this stub has one.
         */
        AFTER_TRANSLUCENT_BLOCKS
    }

    private final Stage stage;
    private final Matrix4f poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, Matrix4f poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public Matrix4f getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }
}
