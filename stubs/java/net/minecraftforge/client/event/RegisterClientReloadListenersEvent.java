// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted on the mod bus to add resource reload listeners.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners;
    public RegisterClientReloadListenersEvent(List<PreparableReloadListener> listeners) { this.listeners = listeners; }
    public void registerReloadListener(PreparableReloadListener l) { listeners.add(l); }
}
