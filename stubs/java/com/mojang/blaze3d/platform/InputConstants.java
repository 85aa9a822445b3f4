// Stand-in for the host (Minecraft 1.20.1 / Forge 47): GLFW key codes, written from the mod's callers.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_1 = 49, KEY_2 = 50, KEY_3 = 51, KEY_E = 69, KEY_M = 77, KEY_Q = 81, KEY_RETURN = 257, KEY_ESCAPE = 256, KEY_LALT = 342;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
