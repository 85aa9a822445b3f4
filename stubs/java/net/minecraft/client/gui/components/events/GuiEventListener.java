// Stand-in for the host (Minecraft 1.20.1 / Forge 47): something on a screen that takes mouse clicks, written from the mod's callers.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) { return false; }
}
