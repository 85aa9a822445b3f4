// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted for each boss bar the HUD draws.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Event;

public class CustomizeGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    protected CustomizeGuiOverlayEvent(GuiGraphics graphics) { this.graphics = graphics; }
    public GuiGraphics getGuiGraphics() { return graphics; }
    /**
     * Unlike Forge's version, this is not cancelable and has no window or partial tick.
     */
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent; private final int x, y; private int increment;
        public BossEventProgress(GuiGraphics g, LerpingBossEvent bossEvent, int x, int y, int increment) { super(g); this.bossEvent = bossEvent; this.x = x; this.y = y; this.increment = increment; }
        public LerpingBossEvent getBossEvent() { return bossEvent; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getIncrement() { return increment; }
        public void setIncrement(int increment) { this.increment = increment; }
    }
}
