/*
 * Waits for a pareidolia face, then reads the vertices the harness buffer source captured. It
 * checks that the face is one textured quad resting on a solid block and that its alpha falls over
 * 30 ticks. It also checks that the face is not drawn with the player 20 blocks away and is gone
 * after a further 120 ticks.
 */
package com.evmenex.schizophrenia.client;

import static com.evmenex.schizophrenia.GameHarness.level;
import static com.evmenex.schizophrenia.GameHarness.mc;
import static com.evmenex.schizophrenia.GameHarness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evmenex.schizophrenia.GameHarness;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/**
 * Job 12: a face quad on a nearby solid block's top face, with its texture, fading, drawn only
 * within 10 blocks and gone after its lifetime.
 */
class PareidoliaTest {
    /**
     * Returns the vertices drawn with the creepy face texture since the last call and empties the
     * captured list. Each call therefore sees only what the ticks since the previous call drew.
     */
    private static List<MultiBufferSource.Vertex> faceVertices() {
        List<MultiBufferSource.Vertex> drawn = mc.renderBuffers().bufferSource().drawn;
        List<MultiBufferSource.Vertex> face = drawn.stream()
                .filter(v -> v.type.texture().toString().equals("schizophrenia:textures/block/creepy_face.png")).toList();
        drawn.clear();
        return face;
    }

    @Test
    void aFaceIsDrawnOnABlockTopAndFades() throws Exception {
        GameHarness.start(GameHarness.only("pareidolia_faces"));
        GameHarness.forceRolls(1.0F);
        assertTrue(GameHarness.playUntil(() -> GameHarness.marked("pareidolia"), 400));
        GameHarness.unpin();
        // Called once to throw away earlier draws, so the next call holds a single tick's quad.
        faceVertices();
        GameHarness.play(1);
        List<MultiBufferSource.Vertex> face = faceVertices();
        assertEquals(4, face.size());
        assertEquals("entity_translucent", face.get(0).type.name());
        var eye = player.getEyePosition();
        // Vertex positions are relative to the eye, so adding the eye position gives world
        // coordinates. The 1.01 drop then picks the block beneath the quad.
        BlockPos block = BlockPos.containing(face.get(0).position.x + eye.x, face.get(0).position.y + eye.y - 1.01, face.get(0).position.z + eye.z);
        assertTrue(level.getBlockState(block).isSolidRender(level, block));
        // Alpha is the top byte of the packed ARGB colour; `>>>` keeps it in 0 to 255 instead of
        // going negative.
        int alpha = face.get(0).color >>> 24;
        GameHarness.play(30);
        assertTrue((faceVertices().get(0).color >>> 24) < alpha);

        // 20 blocks away is outside the 10-block draw range, so no face vertices are expected.
        player.setPos(20.5, 64.0, 0.5);
        GameHarness.play(1);
        assertTrue(faceVertices().isEmpty());
        player.setPos(0.5, 64.0, 0.5);
        // These 120 ticks outlast the face's lifetime; the next call discards their draws, and one
        // further tick must draw nothing.
        GameHarness.play(120);
        faceVertices();
        GameHarness.play(1);
        assertTrue(faceVertices().isEmpty());
    }
}
