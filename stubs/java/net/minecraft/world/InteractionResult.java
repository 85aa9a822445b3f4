// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the result of an interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
    public static InteractionResult m_19078_(boolean client) { return client ? SUCCESS : CONSUME; }
}
