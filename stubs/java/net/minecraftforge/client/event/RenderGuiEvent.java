// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted after the HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;
    protected RenderGuiEvent(GuiGraphics graphics) { this.graphics = graphics; }
    public GuiGraphics getGuiGraphics() { return graphics; }
    public static class Post extends RenderGuiEvent { public Post(GuiGraphics g) { super(g); } }
}
