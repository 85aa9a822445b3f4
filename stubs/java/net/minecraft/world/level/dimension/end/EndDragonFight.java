// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the End's dragon fight and its boss bar, seen by the players in the End.
package net.minecraft.world.level.dimension.end;

import java.util.ArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class EndDragonFight {
    private final ServerLevel level;
    private final ServerBossEvent dragonEvent = new ServerBossEvent(Component.m_237115_("entity.minecraft.ender_dragon"));
    public EndDragonFight(ServerLevel level) { this.level = level; }
    public ServerBossEvent bossEvent() { return dragonEvent; }
    public void tick() {
        for (ServerPlayer p : new ArrayList<>(dragonEvent.m_8324_())) if (p.m_9236_() != level || p.m_9232_()) dragonEvent.removePlayer(p);
        for (ServerPlayer p : level.players()) dragonEvent.addPlayer(p);
    }
}
