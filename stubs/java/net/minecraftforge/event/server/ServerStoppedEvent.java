// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted after the server stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {}
