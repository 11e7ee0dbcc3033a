// Stand-in for Minecraft's MoverType (the game is not served here).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
