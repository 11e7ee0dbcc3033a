// Stand-in for Mojang's PoseStack (the game is not served here): one pose matrix that translations and scales apply to.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Matrix4f pose = new Matrix4f();

    public void translate(float x, float y, float z) {
        pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        pose.scale(x, y, z);
    }

    public Matrix4f pose() {
        return pose;
    }
}
