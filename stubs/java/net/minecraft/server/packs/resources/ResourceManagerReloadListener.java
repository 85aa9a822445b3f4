// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a reload listener that runs on the reloaded resources.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
    default void reload(ResourceManager manager) { onResourceManagerReload(manager); }
}
