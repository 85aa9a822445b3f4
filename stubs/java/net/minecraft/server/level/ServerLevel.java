// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a server level: ticks its entities and plays sounds to its players.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Each tick covers only the clocks, the non-player entities and the End dragon fight, with none of
 * the weather, chunk or block ticking of Minecraft's server level.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final EndDragonFight fight;
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(false, dimension, new HashSet<>()); this.server = server; fight = dimension == f_46430_ ? new EndDragonFight(this) : null; }
    public MinecraftServer getServer() { return server; }
    public EndDragonFight dragonFight() { return fight; }
    public List<ServerPlayer> players() { return entities.values().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public void addFreshEntity(Entity e) { super.addFreshEntity(e); if (e instanceof EnderDragon d && fight != null) d.setDragonFight(fight); }

    /** One tick: the clocks, every entity (with LivingTickEvent), the dragon fight; the dead leave after 20 ticks. */
    public void tick() {
        gameTime++; dayTime++;
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer) continue;
            e.tick();
            if (e instanceof LivingEntity l) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(l));
            if (e.isRemoved() || e instanceof LivingEntity l && l.deathTime >= 20) removeEntity(e);
        }
        if (fight != null) fight.tick();
    }

    /** Heard by the players of this level within 16 blocks per volume unit; the client's player hears it on the client. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        for (ServerPlayer p : players()) {
            if (p == except || p.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(pos.x() + .5, pos.y() + .5, pos.z() + .5)) > 16 * Math.max(1, volume)) continue;
            // Only the local client's player hears the sound here; Minecraft sends a sound packet
            // to every player in range.
            if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_()))
                mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), pos.x() + .5, pos.y() + .5, pos.z() + .5));
        }
    }
}
