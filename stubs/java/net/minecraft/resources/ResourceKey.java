// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a key of a registry entry (levels, creative tabs).
package net.minecraft.resources;

public record ResourceKey<T>(String registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(String registry, ResourceLocation location) { return new ResourceKey<>(registry, location); }
    public ResourceLocation m_135782_() { return location; }
}
