// Stand-in for the host (Minecraft 1.20.1 / Forge 47): item cooldowns in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> until = new HashMap<>();
    private int ticks;
    public boolean m_41519_(Item item) { return until.getOrDefault(item, 0) > ticks; }
    public void m_41524_(Item item, int duration) { until.put(item, ticks + duration); }
    public void tick() { ticks++; }
}
