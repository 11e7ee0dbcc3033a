/*
 * Spawns a stalker at z -20 and reads the pose its renderer leaves on the model after each frame.
 * At rest it must be textured and nearly upright, with legs apart while it is moved 0.2 per tick.
 * Once it peeks it leans sideways, and once the camera looks at it the arms and body go forward
 * with no lean.
 */
package com.evmenex.schizophrenia.client.renderer;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmenex.schizophrenia.GameHarness;
import com.evmenex.schizophrenia.Schizophrenia;
import com.evmenex.schizophrenia.entity.StalkerEntity;

import org.junit.jupiter.api.Test;

/**
 * Job 15: the stalker is drawn as the player model with its texture, posed standing, walking,
 * peeking and charging.
 */
class StalkerRendererTest {
    @Test
    void posesTheModelForWhatTheStalkerDoes() throws Exception {
        GameHarness.start(GameHarness.only());
        StalkerEntity stalker = Schizophrenia.STALKER.get().create(level);
        stalker.setPos(0.5, 64.0, -20.0);
        level.addEntity(stalker);
        StalkerRenderer renderer = (StalkerRenderer) mc.modLoader.renderers.get(Schizophrenia.STALKER.get());
        StalkerRenderer.StalkerModel model = renderer.getModel();

        GameHarness.play(1);
        assertTrue(mc.renderBuffers().bufferSource().drawn.stream()
                .anyMatch(v -> v.type.texture().toString().equals("schizophrenia:textures/entity/stalker.png")));
        assertTrue(model.rightArm.xRot < -0.03F && model.rightArm.xRot > -0.2F, "standing " + model.rightArm.xRot);
        assertTrue(model.rightLeg.xRot == 0.0F && model.body.zRot == 0.0F);

        for (int i = 0; i < 10; i++) {
            stalker.setPos(stalker.getX() + 0.2, 64.0, stalker.getZ());
            GameHarness.play(1);
        }
        // In the base setupAnim the legs sit at 1.4 and -1.4 times the swing, so a gap above 0.2
        // radians needs a swing above about 0.071.
        assertTrue(Math.abs(model.rightLeg.xRot - model.leftLeg.xRot) > 0.2F, "walking");

        assertTrue(GameHarness.playUntil(stalker::isPeeking, 590));
        GameHarness.play(1);
        assertTrue(model.body.zRot >= 0.14F && model.body.zRot <= 0.30F, "peeking " + model.body.zRot);
        assertTrue(model.hat.zRot == model.head.zRot);

        GameHarness.lookAt(stalker.getEyePosition());
        GameHarness.play(1);
        assertTrue(stalker.isCharging());
        assertTrue(model.rightArm.xRot < -0.45F && model.body.xRot > 0.25F, "charging " + model.rightArm.xRot);
        // The base setupAnim keeps the body's zRot from the last frame, so the peek's lean stays
        // unless the stalker's model clears it.
        assertEquals(0.0F, model.body.zRot, "no lean left from the peek");
    }
}
