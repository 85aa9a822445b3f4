/*
 * Runs one duel at a time on the client. request asks the server to start a duel against a target,
 * and receive handles the server's replies according to their kind number. select sends the chosen
 * angle and focus, and abort ends the duel. The static fields are shared with ClientKeys: pending
 * blocks new requests until the server answers, and active holds the current duel until a result
 * or an abort clears it. Replies of kind 2 or 3 take effect only when their token matches the
 * active duel.
 */
package fun.mivovio;

import java.util.HashSet;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Client side of the duel protocol: requests, turn selection and server replies. */
public final class ClientDuel {

    /**
     * Angle index 0 to 2 and focus index 0 to 5. A kind 0 sync clamps them to these ranges, and
     * every request and selection sends them.
     */
    static int angle = 0;
    static int focus = 0;
    /**
     * request sets pending; a kind 1 reply, a finished result or abort clears it. requested holds
     * System.nanoTime() from the last request.
     */
    static boolean pending;
    static long requested;
    static StartDuelPacket active;

    public static void request(LivingEntity e) {
        // Only one request or duel at a time, so a press while waiting for the server or during a
        // duel is dropped.
        if (pending || active != null) return;
        pending = true;
        requested = System.nanoTime();
        ClientSounds.cue("mog_trigger");
        // Kind 0 starts a duel. The token is 0 because no duel is active yet, and the fast window
        // mode is sent along.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Request(0, e.m_19879_(), 0L, angle, focus, ClientEvents.isFastWindowMode()));
    }

    public static void receive(ModNetwork.Reply r) {
        Minecraft mc = Minecraft.m_91087_();
        // Replies that arrive before the player and level exist, or that have no data, are
        // dropped.
        if (mc.f_91074_ == null || mc.f_91073_ == null || r.data() == null) return;
        CompoundTag d = r.data();
        if (r.kind() == 0) {
            // Kind 0 is a full profile sync. It first removes every Looks/Mog key so keys the
            // server no longer holds don't remain. The loop walks a copy of the key set because
            // removing keys changes it.
            for (String k : new HashSet<>(mc.f_91074_.getPersistentData().m_128431_())) {
                if (k.startsWith("Looks") || k.startsWith("Mog")) mc.f_91074_.getPersistentData().m_128473_(k);
            }
            for (String k : d.m_128431_()) mc.f_91074_.getPersistentData().m_128365_(k, d.m_128423_(k).m_6426_());
            angle = Math.max(0, Math.min(2, d.m_128451_("MogAngle")));
            // Focus comes from the server when present; otherwise bestFocus picks it from the
            // stats just synced. For example, a MogAngle of 7 is clamped to 2.
            focus = d.m_128441_("MogFocus") ? Math.max(0, Math.min(5, d.m_128451_("MogFocus"))) : MogRules.bestFocus(LooksProfile.forPlayer(mc.f_91074_).stats());
        } else if (r.kind() == 8) {
            // Kind 8 stores the dragon bar's broken-ego count, clamped to 0 to 3, under the bar
            // UUID that DragonEgoBar sends.
            if (d.m_128403_("bar")) ClientEvents.dragonEgo.put(d.m_128342_("bar"), Math.max(0, Math.min(3, d.m_128451_("broken"))));
        } else if (r.kind() == 7) {
            // Kind 7 replaces only these lifestyle keys. Each key is removed and is restored only
            // if the server sent it, so a missing key ends up cleared.
            for (String key : new String[]{"MogWalkDay", "MogWalk", "MogChewing", "MogChewTicks", "MogMewUntil"}) {
                mc.f_91074_.getPersistentData().m_128473_(key);
                if (d.m_128441_(key)) mc.f_91074_.getPersistentData().m_128365_(key, d.m_128423_(key).m_6426_());
            }
        } else if (r.kind() == 6) {
            // Kind 6 opens the manual over the current screen, except during a duel.
            if (active == null) mc.m_91152_(new MogpediaScreen(mc.f_91080_));
        } else if (r.kind() == 5) {
            // Kind 5 holds another player's cosmetics. Unknown ids and entities that are not
            // players are skipped.
            if (mc.f_91073_.m_6815_(d.m_128451_("id")) instanceof Player pl) {
                LooksProfile.savePlayer(pl, DuelService.profile(d.m_128469_("profile")));
                pl.getPersistentData().m_128379_("MogGlassesView", d.m_128471_("glasses"));
                pl.getPersistentData().m_128347_("MogPuffView", d.m_128459_("puff"));
            }
        } else if (r.kind() == 4) {
            abort();
        } else if (r.kind() == 1) {
            // Kind 1 begins the duel: the reply becomes the active packet and the duel screen
            // opens.
            pending = false;
            active = new StartDuelPacket(d);
            ClientSounds.cue("target_lock");
            ClientEvents.openDuel(active);
        } else if (active != null && d.m_128454_("token") == active.token) {
            if (r.kind() == 2) {
                active.read(d);
                // Once locked, select does nothing, so the choice cannot be sent again.
                active.locked = true;
            } else if (r.kind() == 3) {
                Entity raw = mc.f_91073_.m_6815_(active.targetId);
                LivingEntity mob = raw instanceof LivingEntity l ? l : null;
                // While the screen is not ready to close, it keeps the result, and the duel state
                // stays active.
                if (mc.f_91080_ instanceof DuelScreen screen && !screen.readyToClose()) {
                    screen.deferResult(r);
                    return;
                }
                if (mc.f_91080_ instanceof DuelScreen) mc.m_91152_(null);
                // Lethal visuals need the target to be loaded and are skipped in fast mode. The
                // screen shows either fangs or world death beams from winner to loser.
                if (d.m_128471_("lethal") && mob != null) {
                    LivingEntity winner = active.playerWins ? mc.f_91074_ : mob;
                    LivingEntity loser = active.playerWins ? mob : mc.f_91074_;
                    if (!active.fast) { if (active.fangs) FangVisual.start(winner, loser); else ClientEvents.startWorldDeathBeams(winner, loser); }
                    ClientSounds.playDeathScream(loser);
                } else if (!active.playerWins) {
                    ClientSounds.cue(active.loss == 2 ? "hard_outmogged_hit" : "outmogged_hit");
                    ClientSounds.cue("kick_whoosh");
                }
                ClientSounds.cue(active.playerWins ? "streak_up" : "streak_break");
                // For example, a win with outcome "Win", reward "R" and gain 0.1234 gives "Win / R
                // +0.123". Locale.ROOT keeps the decimal point as a dot.
                String text = d.m_128461_("outcome") + (active.playerWins ? " / " + d.m_128461_("reward") + " +" + String.format(Locale.ROOT, "%.3f", d.m_128459_("gain")) : "");
                mc.f_91074_.m_5661_(Component.m_237113_(text), true);
                // Clearing both fields lets the next request go through.
                active = null;
                pending = false;
                ClientEvents.duelClosed();
            }
        }
    }

    /**
     * Kind 1 sends the current angle and focus with the duel's token. Nothing is sent when there
     * is no duel or the duel is locked.
     */
    static void select() { if (active != null && !active.locked) ModNetwork.CHANNEL.sendToServer(new ModNetwork.Request(1, active.targetId, active.token, angle, focus, active.fast)); }

    /**
     * The same teardown as a result, without sounds or chat. A kind 4 reply runs it.
     */
    static void abort() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof DuelScreen) mc.m_91152_(null);
        active = null;
        pending = false;
        ClientEvents.duelClosed();
    }

}
