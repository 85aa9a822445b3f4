// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a boss bar.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    private final Component name;
    protected BossEvent(UUID id, Component name) { this.id = id; this.name = name; }
    public UUID m_18860_() { return id; }
    public Component getName() { return name; }
}
