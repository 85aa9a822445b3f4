// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a boss bar on the client.
package net.minecraft.client.gui.components;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name) { super(id, name); }
}
