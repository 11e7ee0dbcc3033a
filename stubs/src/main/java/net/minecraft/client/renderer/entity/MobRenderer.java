// Stand-in for Minecraft's MobRenderer (the game is not served here): poses the model and draws each of its parts with the entity's texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

import org.joml.Matrix4f;

public abstract class MobRenderer<T extends Mob, M extends HumanoidModel<T>> extends EntityRenderer<T> {
    protected final M model;

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        // The stand-in draws no shadows, so the radius is not kept.
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float partialTick, MultiBufferSource buffers) {
        model.setupAnim(entity, entity.walkPosition, entity.walkSpeed, entity.tickCount + partialTick,
                Mth.wrapDegrees(entity.getYHeadRot() - entity.yBodyRot), entity.getXRot());
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity)));
        // There is no body-yaw rotation or model flip here, unlike the game's living-entity
        // renderer.
        Matrix4f pose = new Matrix4f().translation((float) entity.getX(), (float) entity.getY(), (float) entity.getZ());
        int light = LevelRenderer.getLightColor(entity.level(), entity.blockPosition());
        for (ModelPart part : model.root.getChildren().values()) {
            Matrix4f partPose = new Matrix4f(pose).rotateXYZ(part.xRot, part.yRot, part.zRot);
            // Writes one vertex per part at the rotated pose, where the game draws every cube of
            // the model with normals and overlay.
            consumer.addVertex(partPose, 0.0F, 1.0F, 0.0F).setColor(0xFFFFFFFF).setUv(0.0F, 0.0F).setLight(light);
        }
    }
}
