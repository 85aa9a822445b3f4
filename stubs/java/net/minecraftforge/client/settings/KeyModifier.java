// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a modifier key a mapping needs.
package net.minecraftforge.client.settings;

public enum KeyModifier {
    CONTROL(2, "Ctrl + "), SHIFT(1, "Shift + "), ALT(4, "Alt + "), NONE(0, "");
    private final int mask; public final String prefix;
    KeyModifier(int mask, String prefix) { this.mask = mask; this.prefix = prefix; }
    /** Whether the GLFW modifier bits hold this modifier. */
    public boolean isActive(int mods) { return (mods & mask) == mask; }
}
