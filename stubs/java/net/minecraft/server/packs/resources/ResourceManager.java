// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the resource manager (the class path here).
package net.minecraft.server.packs.resources;

public interface ResourceManager {}
