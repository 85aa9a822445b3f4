// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an entity pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, CROUCHING, DYING }
