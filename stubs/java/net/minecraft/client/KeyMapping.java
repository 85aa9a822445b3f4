// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a key mapping, counting its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private final KeyModifier modifier;
    private final InputConstants.Type type;
    private int key, clicks;

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) { this.name = name; this.context = context; this.modifier = modifier; this.type = type; this.key = key; }
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) { this(name, context, KeyModifier.NONE, type, key, category); }

    public String getName() { return name; }
    public int getKey() { return key; }
    /** Binds the mapping, as the controls screen does. */
    public void setKey(int key) { this.key = key; }
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
    /**
     * The scan code is ignored, so a SCANCODE mapping never matches here; Minecraft matches such a
     * mapping by its scan code when the key code is unknown.
     */
    public boolean m_90832_(int keyCode, int scanCode) { return type == InputConstants.Type.KEYSYM && key != -1 && keyCode == key; }
    public boolean m_90830_(int button) { return type == InputConstants.Type.MOUSE && button == key; }
    /** A press of the key with these modifiers counts a click while the mapping's context is active. */
    public void press(int keyCode, int mods) { if (m_90832_(keyCode, 0) && modifier.isActive(mods) && context.isActive()) clicks++; }
    public Component m_90863_() { return Component.m_237113_(key == -1 ? "Not Bound" : modifier.prefix + keyName(key)); }

    private static String keyName(int k) {
        if (k >= 48 && k <= 57 || k >= 65 && k <= 90) return String.valueOf((char) k);
        return switch (k) { case 32 -> "Space"; case 256 -> "Escape"; case 257 -> "Enter"; case 340 -> "Left Shift"; case 341 -> "Left Control"; case 342 -> "Left Alt"; default -> "Key " + k; };
    }
}
