// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a resource reload listener.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
