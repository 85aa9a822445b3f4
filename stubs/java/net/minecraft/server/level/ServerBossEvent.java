// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a server boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    public ServerBossEvent(Component name) { super(UUID.randomUUID(), name); }
    public void addPlayer(ServerPlayer p) { players.add(p); }
    public void removePlayer(ServerPlayer p) { players.remove(p); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
