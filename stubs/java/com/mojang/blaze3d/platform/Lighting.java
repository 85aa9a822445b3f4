// Stand-in for the host (Minecraft 1.20.1 / Forge 47): GUI lighting setup (no lighting in the software renderer), written from the mod's callers.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void m_84931_() {}
}
