// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the integrated server: three levels, players, commands, the tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();
    private final Map<UUID, Inventory> savedInventories = new HashMap<>();

    public MinecraftServer() {
        for (ResourceKey<Level> k : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) levels.put(k, new ServerLevel(this, k));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public List<ServerPlayer> players() { return players; }
    public java.util.Collection<ServerLevel> levels() { return levels.values(); }

    /** Joins at the overworld spawn with the data saved at the last logout; an operator has permission level 4. */
    public ServerPlayer login(GameProfile profile, int permissionLevel) {
        ServerPlayer p = new ServerPlayer(this, m_129880_(Level.f_46428_), profile);
        p.permissionLevel = permissionLevel;
        CompoundTag saved = savedData.remove(profile.id());
        if (saved != null) for (String k : saved.m_128431_()) p.getPersistentData().m_128365_(k, saved.m_128423_(k));
        if (savedInventories.containsKey(profile.id())) p.setInventory(savedInventories.remove(profile.id()));
        // Join and respawn both place the player at 0.5, 64, 0.5, where Minecraft uses the saved
        // position or spawn point.
        p.setPos(0.5, 64, 0.5);
        p.m_9236_().addFreshEntity(p);
        players.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.disconnected = true;
        savedData.put(p.m_20148_(), p.getPersistentData().m_6426_());
        savedInventories.put(p.m_20148_(), p.m_150109_());
        p.m_9236_().removeEntity(p);
        players.remove(p);
        for (ServerPlayer o : players) o.seenBy.remove(p);
    }

    /** A new player object in the overworld takes the dead one's place (Clone, then PlayerRespawnEvent); the inventory is kept. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer p = new ServerPlayer(this, m_129880_(Level.f_46428_), old.m_36316_());
        // Inventory and creative flag carry over on every respawn; Minecraft keeps the inventory
        // after death only under the keepInventory rule.
        p.setId(old.m_19879_()); p.permissionLevel = old.permissionLevel; p.setInventory(old.m_150109_()); p.m_150110_().instabuild = old.m_150110_().instabuild;
        old.m_9236_().removeEntity(old);
        old.disconnected = true;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !old.m_6084_()));
        p.setPos(0.5, 64, 0.5);
        p.m_9236_().addFreshEntity(p);
        players.set(players.indexOf(old), p);
        for (ServerPlayer o : players) o.seenBy.remove(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p));
        return p;
    }

    /**
     * No cancelable travel event is posted first, unlike Forge.
     */
    public void changeDimension(ServerPlayer p, ResourceKey<Level> to) {
        ResourceKey<Level> from = p.m_9236_().m_46472_();
        p.m_9236_().removeEntity(p);
        m_129880_(to).addFreshEntity(p);
        for (ServerPlayer o : players) o.seenBy.remove(p);
        p.seenBy.clear();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(p, from, to));
    }

    /** Runs a command line for the player; a refused one shows its error in the player's chat, as Minecraft does. */
    public int runCommand(ServerPlayer p, String line) {
        try { return commands.execute(line, new CommandSourceStack(p, p.permissionLevel)); }
        catch (CommandSyntaxException e) { p.m_5661_(Component.m_237113_(e.getMessage()), false); return 0; }
    }

    /** One tick: queued messages, ServerTickEvent START, the levels, the players (PlayerTickEvent), tracking, END. */
    public void tick() {
        for (SimpleChannel c : NetworkRegistry.CHANNELS) c.deliverToServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel l : levels.values()) l.tick();
        for (ServerPlayer p : new ArrayList<>(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.tick();
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        // Any two players in one level start tracking each other, whatever their distance;
        // Minecraft tracks only within view range.
        for (ServerPlayer watcher : players) for (ServerPlayer target : players)
            if (watcher != target && watcher.m_9236_() == target.m_9236_() && target.seenBy.add(watcher)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, target));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * Only ServerStoppedEvent is posted; Forge also posts ServerStoppingEvent during shutdown.
     */
    public void stop() { for (ServerPlayer p : new ArrayList<>(players)) logout(p); MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent()); }
}
