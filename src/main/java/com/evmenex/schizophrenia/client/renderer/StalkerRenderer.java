/*
 * Draws StalkerEntity with the player model layer, a fixed texture and a shadow radius of 0. Each
 * frame the nested model first takes HumanoidModel's standard pose, then overrides it according to
 * one of four exclusive states checked in order: charging, peeking, walking, idle. The hat layer
 * is synced to the head at the end so the overlay follows whatever pose was chosen.
 */
package com.evmenex.schizophrenia.client.renderer;

import com.evmenex.schizophrenia.entity.StalkerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class StalkerRenderer extends MobRenderer<StalkerEntity, StalkerRenderer.StalkerModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("schizophrenia",
            "textures/entity/stalker.png");

    public StalkerRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0.0f means no shadow is drawn under the entity.
        super(context, new StalkerModel(context.bakeLayer(ModelLayers.PLAYER)), 0.0f);
    }

    @Override
    public ResourceLocation getTextureLocation(StalkerEntity entity) {
        return TEXTURE;
    }

    public static class StalkerModel extends HumanoidModel<StalkerEntity> {
        public StalkerModel(ModelPart root) {
            super(root);
        }

        @Override
        public void setupAnim(StalkerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch) {
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // The vanilla pose keeps the body's sideways tilt, and only peeking sets it, so the
            // lean of an earlier peek is cleared here.
            this.body.zRot = 0.0F;
            // Scales the swing strength to 0..1: limbSwingAmount 0.25 gives 0.6, and anything from
            // about 0.417 up is clamped to 1; below about 0.0083 it falls under the 0.02 idle
            // threshold.
            float walk = Mth.clamp(limbSwingAmount * 2.4F, 0.0F, 1.0F);

            if (entity.isCharging()) {
                // At 1.65 radians per tick one stride cycle lasts about 3.8 ticks (2π / 1.65).
                float cycle = ageInTicks * 1.65F;
                float stride = Mth.sin(cycle);
                float counter = Mth.cos(cycle);
                this.body.xRot = 0.32F + counter * 0.035F;
                this.body.yRot = Mth.sin(cycle * 0.5F) * 0.08F;
                // 0.017453292 converts degrees to radians; the head takes the body's twist at 60%
                // so the two turn together.
                this.head.xRot = headPitch * 0.017453292F - 0.2F + counter * 0.025F;
                this.head.yRot = netHeadYaw * 0.017453292F + this.body.yRot * 0.6F;
                this.head.zRot = Mth.sin(cycle * 0.5F) * 0.045F;

                // Legs swing ±1.35 radians in opposite phase to each other.
                this.rightLeg.xRot = -stride * 1.35F;
                this.leftLeg.xRot = stride * 1.35F;
                this.rightLeg.zRot = 0.08F + counter * 0.05F;
                this.leftLeg.zRot = -0.08F - counter * 0.05F;
                // Arms are held forward around -1.35 radians and swing opposite in sign to the leg
                // on the same side.
                this.rightArm.xRot = stride * 0.85F - 1.35F;
                this.leftArm.xRot = -stride * 0.85F - 1.35F;
                this.rightArm.yRot = -0.22F + this.body.yRot;
                this.leftArm.yRot = 0.22F + this.body.yRot;
                this.rightArm.zRot = 0.18F + counter * 0.18F;
                this.leftArm.zRot = -0.18F - counter * 0.18F;
            } else if (entity.isPeeking()) {
                // Lean oscillates between 0.14 and 0.30 radians, and the head tilts at 55% of it.
                float lean = Mth.sin(ageInTicks * 0.18F) * 0.08F + 0.22F;
                this.body.zRot = lean;
                this.head.zRot = lean * 0.55F;
                // Subtracted from the standard arm pose rather than replacing it, so its own swing
                // still shows.
                this.rightArm.xRot -= 0.45F;
                this.leftArm.xRot -= 0.25F;
            } else if (walk > 0.02F) {
                float cycle = limbSwing * 0.9F;
                this.body.xRot += 0.07F * walk;
                this.head.zRot = Mth.sin(ageInTicks * 0.22F) * 0.035F * walk;
                // Exaggerates the standard arm swing by 35% instead of setting new angles.
                this.rightArm.xRot *= 1.35F;
                this.leftArm.xRot *= 1.35F;
                this.rightLeg.xRot = Mth.cos(cycle) * 1.0F * walk;
                // Adding π puts the left leg in opposite phase to the right.
                this.leftLeg.xRot = Mth.cos(cycle + (float) Math.PI) * 1.0F * walk;
            } else {
                // At 0.08 radians per tick the breathing cycle lasts about 78.5 ticks.
                float breathe = Mth.sin(ageInTicks * 0.08F);
                this.body.xRot += breathe * 0.025F;
                this.rightArm.xRot -= 0.08F + breathe * 0.035F;
                this.leftArm.xRot -= 0.08F - breathe * 0.035F;
                this.head.zRot = breathe * 0.025F;
            }

            // Done after all branches so the hat overlay stays aligned with the head whatever the
            // state.
            this.hat.copyFrom(this.head);
        }
    }
}
