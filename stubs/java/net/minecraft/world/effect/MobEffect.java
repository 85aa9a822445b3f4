// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {}
