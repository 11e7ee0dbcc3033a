/*
 * Now and then picks a solid block near the player and, for a random number of ticks, draws a
 * translucent face texture on a flat quad just above its top while the camera is within 10 blocks.
 * The tick handler chooses the block and counts its lifetime down in the static targetBlock and
 * ticksLeft; the render handler reads both every frame and fades the quad as ticksLeft falls.
 * Turning the config feature off clears that state at once.
 */
package com.evmenex.schizophrenia.client;

import com.evmenex.schizophrenia.SchizophreniaConfig;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "schizophrenia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class PareidoliaHallucinations {

    private static final ResourceLocation CREEPY_FACE = ResourceLocation.fromNamespaceAndPath("schizophrenia", "textures/block/creepy_face.png");
    /**
     * Shared by the tick and render handlers; a null targetBlock means no face is shown, and
     * ticksLeft is only meaningful while it is set.
     */
    private static BlockPos targetBlock = null;
    private static int ticksLeft = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Clearing here means a face cut off by disabling the feature does not reappear when it is
        // switched back on.
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.PAREIDOLIA_FACES)) {
            targetBlock = null;
            ticksLeft = 0;
            return;
        }
        if (targetBlock == null) {
            if (SchizophreniaClientState.roll(mc, 0.005f)) {
                LocalPlayer player = mc.player;
                BlockPos playerPos = player.blockPosition();
                // nextInt(10) - 5 gives offsets -5 to 4 and nextInt(6) - 3 gives -3 to 2, so the
                // box is slightly off centre; a player at x=100 gets x from 95 to 104.
                int rx = playerPos.getX() + mc.level.random.nextInt(10) - 5;
                int ry = playerPos.getY() + mc.level.random.nextInt(6) - 3;
                int rz = playerPos.getZ() + mc.level.random.nextInt(10) - 5;
                BlockPos pos = new BlockPos(rx, ry, rz);

                // If the chosen block is air or not solid, nothing is kept and the next tick rolls
                // again.
                if (mc.level.getBlockState(pos).isSolidRender(mc.level, pos)) {
                    targetBlock = pos;
                    // Lifetime is 40 to 119 ticks, since nextInt(80) returns 0 to 79.
                    ticksLeft = 40 + mc.level.random.nextInt(80);
                    SchizophreniaClientState.markEvent("pareidolia", ticksLeft);
                }
            }
        } else {
            ticksLeft--;
            // Once cleared, the following tick can roll for a new face.
            if (ticksLeft <= 0) targetBlock = null;
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (targetBlock == null) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;

        if (player == null || level == null) return;
        if (!SchizophreniaClientState.isFeatureEnabled(SchizophreniaConfig.PAREIDOLIA_FACES)) return;

        Vec3 cameraPos = event.getCamera().getPosition();
        double distSq = cameraPos.distanceToSqr(Vec3.atCenterOf(targetBlock));
        // Squared distance above 100 means more than 10 blocks from the block's centre, checked
        // without a square root.
        if (distSq > 100) return;

        // A copy is made so the translations below do not change the event's matrix used by other
        // renderers.
        Matrix4f poseStack = new Matrix4f(event.getPoseStack());
        // World geometry is drawn relative to the camera, so the block's offset from it is used.
        poseStack.translate((float)(targetBlock.getX() - cameraPos.x), (float)(targetBlock.getY() - cameraPos.y), (float)(targetBlock.getZ() - cameraPos.z));

        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        VertexConsumer vertexBuilder = bufferSource.getBuffer(RenderType.entityTranslucent(CREEPY_FACE));

        float u0 = 0.0f;
        float u1 = 1.0f;
        float v0 = 0.0f;
        float v1 = 1.0f;

        // Raising the quad 1.01 puts it just above the block's top face at y+1, so the two
        // surfaces do not fight for depth.
        poseStack.translate(0, 1.01f, 0);

        // Fades out over the final 100 ticks: ticksLeft 119 gives 0.714, capped to 0.6, while 50
        // gives 0.3 and an alpha byte of 76.
        float alpha = 0.6f * (ticksLeft / 100.0f);
        if (alpha > 0.6f) alpha = 0.6f;
        int a = (int)(alpha * 255);
        // Alpha sits in the top byte and RGB is white, so the texture's own colours pass through
        // unchanged.
        int color = (a << 24) | 0x00FFFFFF;
        // Light is sampled from the block above because the quad sits in that space.
        int light = LevelRenderer.getLightColor(level, targetBlock.above());

        // Four corners of a unit square in the horizontal plane facing up, with UVs spanning the
        // whole texture.
        vertexBuilder.addVertex(poseStack, 0, 0, 0).setColor(color).setUv(u0, v0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0, 1, 0);
        vertexBuilder.addVertex(poseStack, 0, 0, 1).setColor(color).setUv(u0, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0, 1, 0);
        vertexBuilder.addVertex(poseStack, 1, 0, 1).setColor(color).setUv(u1, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0, 1, 0);
        vertexBuilder.addVertex(poseStack, 1, 0, 0).setColor(color).setUv(u1, v0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0, 1, 0);

        // Flushing now makes the quad draw during this stage rather than with a later batch.
        bufferSource.endBatch();
    }
}
