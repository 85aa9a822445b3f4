// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an equipment slot.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
