// Stand-in for the host (Minecraft 1.20.1 / Forge 47): when a key mapping is active.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
