// Stand-in for Minecraft's ModelPart (the game is not served here): a part's rotations and its named children.
package net.minecraft.client.model.geom;

import java.util.Map;

public class ModelPart {
    public float xRot;
    public float yRot;
    public float zRot;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new java.util.NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public Map<String, ModelPart> getChildren() {
        return children;
    }

    public void copyFrom(ModelPart other) {
        this.xRot = other.xRot;
        this.yRot = other.yRot;
        this.zRot = other.zRot;
    }
}
