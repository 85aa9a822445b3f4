// Stand-in for the host (Minecraft 1.20.1 / Forge 47): render types (name + texture, cached so equal types are the same instance), written from the mod's callers.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static synchronized RenderType of(String name, ResourceLocation texture) {
        return CACHE.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture));
    }

    public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    public static RenderType m_269166_() { return of("debug_quads", null); }
    public static RenderType nameTag() { return of("name_tag", null); }

    public String name() { return name; }
    public ResourceLocation texture() { return texture; }
    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
