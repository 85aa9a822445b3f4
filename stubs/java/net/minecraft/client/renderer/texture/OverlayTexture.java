// Stand-in for the host (Minecraft 1.20.1 / Forge 47): overlay texture constants, written from the mod's callers.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** pack(0, 10): no hurt/white flash. */
    public static final int f_118083_ = 10 << 16;
}
