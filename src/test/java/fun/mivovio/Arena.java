package fun.mivovio;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import standin.Host;

/** Shared set-up for the duel tests: one host per JVM, mobs with fixed faces, player faces with an exact final score. */
final class Arena {
    static Host h;

    static Host up() {
        if (h == null) { h = Host.start(); h.login(); h.fastForward(2); h.clientCommand("mogdelay 5"); }
        for (Entity e : h.player.m_9236_().entities()) if (e instanceof ServerPlayer o) { if (o != h.player) h.server.logout(o); } else e.discard();
        h.place(h.player, 0.5, 64, 0.5);
        h.player.m_21153_(20);
        h.player.getActiveEffects().clear();
        h.fastForward(10);
        ClientDuel.abort();
        return h;
    }
    /** A mob whose face depends on its type only. */
    static LivingEntity mob(String id, double x, double z) {
        LivingEntity e = (LivingEntity) h.spawn(id, x, 64, z);
        e.m_20084_(new UUID(id.hashCode(), 1));
        h.place(e, x, 64, z);
        return e;
    }
    /** Equal stats and no puffiness: the player's final score is exactly v (plus aura). */
    static void face(ServerPlayer p, double v) {
        LooksProfile.savePlayer(p, new LooksProfile(v, v, v, v, v, "PLAYER"));
        p.getPersistentData().m_128347_("MogWalk", 500);
    }
    /** The mob's final score in a duel at its current round. */
    static double foe(LivingEntity e) {
        int r = e.getPersistentData().m_128451_("MogEgo");
        boolean boss = MogTargets.boss(e);
        LooksProfile f = boss ? DuelService.bossProfile(LooksProfile.forMob(e), r) : LooksProfile.forMob(e);
        double[] s = f.stats();
        return MogRules.finalScore(f.score, s, boss ? Math.min(2, r) : MogRules.mobAngle(s, e.m_20148_().getLeastSignificantBits()), MogRules.bestFocus(s), 0, 0);
    }
    /** The client's start request, as ClientDuel sends it, after the player turns to the mob. */
    static void start(Entity e, boolean fast) {
        h.lookAt(h.player, e);
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Request(0, e.m_19879_(), 0L, 0, 0, fast));
        h.fastForward(1);
    }
    /** A start through ClientDuel after the throttle: true when reply 4 came back and no duel runs. */
    static boolean refused(Entity e) {
        h.fastForward(10);
        ClientDuel.abort();
        ClientDuel.request((LivingEntity) e);
        h.fastForward(1);
        return !ClientDuel.pending && ClientDuel.active == null && !DuelService.active(h.player);
    }
    static CompoundTag lastRow() { return h.mc.f_91074_.getPersistentData().m_128437_("MogHistory", 10).m_128728_(0); }
    static int ego(Entity e) { return e.getPersistentData().m_128451_("MogEgo"); }
}
