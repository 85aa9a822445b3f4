/*
 * Runs two daily-care mechanics stored in each player's persistent data. One is a walking total
 * that resets with each new day value and drives puffiness and penalty; the other is gum chewing
 * that, after CHEW_TICKS counted ticks, grants a mew buff lasting BUFF_TICKS. tick runs at the END
 * phase for server players, compares the current position with the Step stored on the previous
 * tick, and sends the care keys as a kind-7 reply when something changed or on the periodic check.
 * action applies client Action packets with a per-player rate limit. STEPS and ACTION_AT live only
 * in memory, keyed by UUID, and the event handlers at the end clear them.
 */
package fun.mivovio;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MogLifestyle {
    public static final double WALK_GOAL = 500;
    public static final int CHEW_TICKS = 1200;
    public static final int BUFF_TICKS = 24000;
    private record Step(ResourceLocation dimension, Vec3 position, boolean grounded) {}
    /**
     * Plain HashMaps with no locking; they are touched from tick events and from Action handling,
     * which ModNetwork queues onto the server thread.
     */
    private static final Map<UUID, Step> STEPS = new HashMap<>();
    private static final Map<UUID, Long> ACTION_AT = new HashMap<>();
    private MogLifestyle() {}
    /**
     * Walking 125 of the 500 gives 1 - 0.25 = 0.75, so penalty is 0.18 × 0.75 = 0.135; at 500 or
     * more both are 0. A non-finite ratio clamps to 0, which makes puffiness 1.
     */
    public static double puffiness(Player p) { return 1 - MogRules.clamp(p.getPersistentData().m_128459_("MogWalk") / WALK_GOAL, 0, 1); }
    public static double penalty(Player p) { return 0.18 * puffiness(p); }
    public static void grantRecipes(ServerPlayer p) { p.m_7902_(new ResourceLocation[]{id("mogging_manual"), id("magnifying_glass"), id("mewing_gum"), id("comb"), id("sunglasses")}); }
    private static ResourceLocation id(String p) { return new ResourceLocation("mivovio", p); }
    public static void action(ServerPlayer p, ModNetwork.Action a) {
        // Kind must be 0 or 1, and focus values are limited to 0-5, the six STATS indices. Any
        // action is ignored while DuelService reports the player as in a duel.
        if (!p.m_6084_() || p.m_5833_() || DuelService.active(p) || a.kind() < 0 || a.kind() > 1 || (a.kind() == 1 && (a.value() < 0 || a.value() > 5))) return;
        // The -100 default lets the first action through. After one is accepted at time 1000, an
        // action at 1003 is dropped (gap 3 < 4) and one at 1004 is accepted; only accepted actions
        // move the timestamp.
        long now = p.m_284548_().m_46467_(); if (now - ACTION_AT.getOrDefault(p.m_20148_(), -100L) < 4) return; ACTION_AT.put(p.m_20148_(), now);
        CompoundTag d = p.getPersistentData();
        // Kind 0 flips MogDisabled and shows a translated message; kind 1 stores the focus index.
        if (a.kind() == 0) { boolean off = !d.m_128471_("MogDisabled"); d.m_128379_("MogDisabled", off); p.m_5661_(Component.m_237115_(off ? "mog.disabled" : "mog.enabled"), true); } else d.m_128405_("MogFocus", a.value());
        ModNetwork.sync(p);
    }
    public static void startChewing(ServerPlayer p, ItemStack gum) {
        // Chewing cannot start while another chew is in progress or a mew buff is still running,
        // so buffs never stack.
        CompoundTag d = p.getPersistentData(); if (d.m_128471_("MogChewing") || d.m_128454_("MogMewUntil") > p.m_9236_().m_46467_()) return;
        // MogChewTicks is reset to 0 so progress from an earlier chew cannot carry over.
        if (!p.m_7500_()) gum.m_41774_(1); d.m_128379_("MogChewing", true); d.m_128405_("MogChewTicks", 0);
        p.m_9236_().m_5594_(null, p.m_20183_(), MogSounds.EVENTS.get("gum_use").get(), SoundSource.PLAYERS, 0.3f, 1f); p.m_5661_(Component.m_237115_("mog.chewing.start"), true); ModNetwork.sync(p);
    }
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        // floorDiv by 24000 keeps the day index correct for negative values too; for example, a
        // time of 47999 falls in day 1.
        CompoundTag d = p.getPersistentData(); boolean dirty = false; long day = Math.floorDiv(p.m_20194_().m_129880_(Level.f_46428_).m_46468_(), 24000);
        // On a new day, or when no day is stored yet, the total goes back to 0 and the stored step
        // is dropped, so movement across the boundary is not counted.
        if (!d.m_128441_("MogWalkDay") || d.m_128454_("MogWalkDay") != day) { d.m_128356_("MogWalkDay", day); d.m_128347_("MogWalk", 0); STEPS.remove(p.m_20148_()); dirty = true; }
        // The current step is stored on every tick, whether or not movement counts, so the next
        // tick always compares against this one.
        Step before = STEPS.put(p.m_20148_(), new Step(p.m_9236_().m_46472_().m_135782_(), p.m_20182_(), p.m_20096_()));
        if (before != null && p.m_6084_() && !p.m_5833_() && !p.m_150110_().f_35935_ && !p.m_20159_() && !p.m_21255_() && !p.m_6069_() && !p.m_20069_() && p.m_20096_() && before.grounded() && before.dimension().equals(p.m_9236_().m_46472_().m_135782_())) {
            Vec3 m = p.m_20182_().m_82546_(before.position());
            // Only two of the three components form the distance; the third, f_82480_, is only
            // checked against 1.1 below.
            double distance = Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_);
            // A tick that moves more than 1.5 or changes f_82480_ by 1.1 or more is discarded
            // entirely, not capped.
            if (distance <= 1.5 && Math.abs(m.f_82480_) < 1.1 && d.m_128459_("MogWalk") < WALK_GOAL) {
                // The total never goes above the goal: 499.4 + 0.9 gives 500, not 500.3.
                double walked = d.m_128459_("MogWalk"); double value = Math.min(WALK_GOAL, walked + distance); d.m_128347_("MogWalk", value);
                // The message and forced sync happen only on the tick that crosses the goal; later
                // ticks fail the guard above.
                if (walked < WALK_GOAL && value >= WALK_GOAL) { dirty = true; p.m_5661_(Component.m_237115_("mog.walk.done"), true); }
            }
        }
        // The counter only advances while the conditions hold, pausing otherwise. Reaching 1200
        // ends chewing and sets the buff expiry to now plus 24000.
        if (p.m_6084_() && !p.m_5833_() && d.m_128471_("MogChewing")) { int t = Math.min(CHEW_TICKS, d.m_128451_("MogChewTicks") + 1); d.m_128405_("MogChewTicks", t); if (t >= CHEW_TICKS) { d.m_128379_("MogChewing", false); d.m_128356_("MogMewUntil", p.m_9236_().m_46467_() + BUFF_TICKS); dirty = true; p.m_5661_(Component.m_237115_("mog.chewing.done"), true); } }
        // Once the expiry time is reached, the key is removed and the chew counter reset, allowing
        // a new chew.
        if (d.m_128454_("MogMewUntil") > 0 && d.m_128454_("MogMewUntil") <= p.m_9236_().m_46467_()) { d.m_128473_("MogMewUntil"); d.m_128405_("MogChewTicks", 0); dirty = true; }
        if (dirty || p.f_19797_ % 20 == 0) syncCare(p);
    }
    private static void syncCare(ServerPlayer p) {
        CompoundTag d = new CompoundTag();
        // Only keys that exist are copied, so an absent key stays absent on the client instead of
        // arriving as a default.
        for (String k : new String[]{"MogWalkDay", "MogWalk", "MogChewing", "MogChewTicks", "MogMewUntil"}) if (p.getPersistentData().m_128441_(k)) d.m_128365_(k, p.getPersistentData().m_128423_(k).m_6426_());
        // The cosmetic broadcast goes out too, so changes in puffiness reach players tracking this
        // one.
        ModNetwork.send(p, 7, d); ModNetwork.cosmetic(p);
    }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { STEPS.remove(e.getEntity().m_20148_()); ACTION_AT.remove(e.getEntity().m_20148_()); }
    @SubscribeEvent public static void change(PlayerEvent.PlayerChangedDimensionEvent e) { STEPS.remove(e.getEntity().m_20148_()); }
    /**
     * Clone drops the stored step so the new player entity starts without a previous position.
     */
    @SubscribeEvent public static void clone(PlayerEvent.Clone e) { STEPS.remove(e.getEntity().m_20148_()); }
    @SubscribeEvent public static void stop(ServerStoppedEvent e) { STEPS.clear(); ACTION_AT.clear(); }
}
