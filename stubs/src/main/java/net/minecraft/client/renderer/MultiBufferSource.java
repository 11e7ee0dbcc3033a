// Stand-in for Minecraft's MultiBufferSource (the game is not served here): records each vertex by render type until a batch ends.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * One vertex: its position after the pose, colour, uv and light.
     */
    class Vertex {
        public final RenderType type;
        public final Vector3f position;
        public int color;
        public float u;
        public float v;
        public int light;

        Vertex(RenderType type, Vector3f position) {
            this.type = type;
            this.position = position;
        }
    }

    class BufferSource implements MultiBufferSource {
        /**
         * Every vertex of the batches ended so far.
         */
        public final List<Vertex> drawn = new ArrayList<>();
        private final List<Vertex> pending = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                private Vertex last;

                @Override
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    last = new Vertex(type, pose.transformPosition(new Vector3f(x, y, z)));
                    pending.add(last);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int argb) {
                    last.color = argb;
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    last.u = u;
                    last.v = v;
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    // The overlay is dropped here, while the game's buffers write it into the
                    // vertex.
                    return this;
                }

                @Override
                public VertexConsumer setLight(int light) {
                    last.light = light;
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    // The normal is dropped here too, unlike the game's buffers, which store it
                    // per vertex.
                    return this;
                }
            };
        }

        public void endBatch() {
            drawn.addAll(pending);
            pending.clear();
        }
    }
}
