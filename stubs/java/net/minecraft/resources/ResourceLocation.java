// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a namespaced id.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace, path;
    /**
     * No character check, where Minecraft throws on an invalid namespace or path.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }
    public ResourceLocation(String id) { int c = id.indexOf(':'); namespace = c < 0 ? "minecraft" : id.substring(0, c); path = id.substring(c + 1); }
    public String getNamespace() { return namespace; }
    public String m_135815_() { return path; }
    public String toString() { return namespace + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    public int hashCode() { return toString().hashCode(); }
}
