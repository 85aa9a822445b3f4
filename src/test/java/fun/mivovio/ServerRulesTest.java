/*
 * Checks the scoring rules the server relies on in three ways: it tests MogRules arithmetic
 * directly, runs LooksProfile on mobs and on one player of a host shared by the class, and passes
 * each network message through encode and decode. The player test runs its steps in order on one
 * player, so each assertion rests on the score, peak, gains and streak left by the steps before
 * it.
 */
package fun.mivovio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The rules the server jobs rest on: MogRules, LooksProfile and the message encodings. */
class ServerRulesTest {
    /**
     * Started once when the class loads and shared by all tests, so anything a test spawns stays
     * in that world until it is removed, as the zombie is.
     */
    static final Host host = Host.start();

    @Test
    void mogRulesClampGainSetbackLossAndVerdict() {
        // Non-finite input falls to the lower bound, so positive infinity gives 0, not 10.
        assertEquals(0, MogRules.clamp(Double.NaN, 0, 10));
        assertEquals(0, MogRules.clamp(Double.POSITIVE_INFINITY, 0, 10));
        assertEquals(10, MogRules.clamp(12, 0, 10));
        // The arguments are own score, opponent score and stored peak. An equal opponent gives the
        // base 0.0192, an opponent a point higher gives 2.5 times that (0.048), and one half a
        // point lower gives a quarter.
        assertEquals(0.0192, MogRules.gain(5, 5, 5), 1e-12);
        assertEquals(0.0192 * 2.5, MogRules.gain(5, 6, 5), 1e-12);
        assertEquals(0.0192 * 0.25, MogRules.gain(5, 4.5, 5), 1e-12);
        assertEquals(0, MogRules.gain(5, 4, 9), "an opponent 1 below gives nothing");
        assertTrue(MogRules.gain(5, 5, 8) > MogRules.gain(5, 5, 5), "peak bonus");
        // From 9.999 the gain shrinks to the 0.001 left below 10.
        assertEquals(0.001, MogRules.gain(9.999, 12, 12), 1e-12, "never past 10");
        // The setback grows with the score, 0.35 at 2 and 1.55 at 8, but a score of 50 still costs
        // only 1.80.
        assertEquals(0.35, MogRules.setback(2), 1e-12);
        assertEquals(1.55, MogRules.setback(8), 1e-12);
        assertEquals(1.80, MogRules.setback(50), 1e-12);
        // The thresholds are strict: only above 2 costs 3 and only above 0.8 costs 2, so 2 and
        // 0.81 cost 2 and 0.8 costs 1.
        assertArrayEquals(new int[]{3, 2, 2, 1}, Arrays.stream(new double[]{2.01, 2, 0.81, 0.8}).mapToInt(MogRules::loss).toArray());
        assertEquals("WIN", MogRules.verdict(true, 3));
        assertEquals("MOGGED", MogRules.defeatedVerdict(2, 5));
        assertEquals("HARD OUTMOGGED", MogRules.defeatedVerdict(5, 4));
        assertEquals("OUTMOGGED", MogRules.defeatedVerdict(5, 5.5));
    }

    @Test
    void mobProfilesAreStablePerUuid() {
        LivingEntity a = (LivingEntity) host.spawn(host.server.m_129880_(Level.f_46428_), "minecraft:zombie", 9, 64, 9);
        LivingEntity b = (LivingEntity) a.m_6095_().m_20615_(a.m_9236_());
        assertFalse(Arrays.equals(LooksProfile.forMob(a).stats(), LooksProfile.forMob(b).stats()));
        // Once b has a's m_20148_ value the stats match, so forMob derives them from that value
        // and not from the entity instance.
        b.m_20084_(a.m_20148_());
        assertArrayEquals(LooksProfile.forMob(a).stats(), LooksProfile.forMob(b).stats());
        a.discard();
    }

    @Test
    void playerScoreWinsAndDeathSetback() {
        ServerPlayer p = host.addPlayer("Rules");
        for (double v : new double[]{0, 9.8, 10}) {
            LooksProfile f = LooksProfile.setPlayerScore(p, v);
            assertEquals(v, LooksProfile.forPlayer(p).score, 1e-9);
            for (double s : new double[]{f.jaw, f.cheek, f.brow, f.eyeTilt, f.symmetry}) assertTrue(s >= 0 && s <= 10, v + ": " + s);
        }
        CompoundTag d = p.getPersistentData();
        // Resetting MogPeak keeps any peak recorded while the loop reached 10 out of the gains
        // checked below.
        d.m_128347_("MogPeak", 0);
        LooksProfile.setPlayerScore(p, 5);
        LooksProfile foe = new LooksProfile(6, 6, 6, 6, 6, null);
        LooksProfile.applyWin(p, foe);
        // 5 + 0.0192 × 2.5 = 5.048, from one win against a foe a point higher.
        assertEquals(5.048, LooksProfile.forPlayer(p).score, 1e-9);
        LooksProfile.applyWin(p, foe);
        double score = LooksProfile.forPlayer(p).score, gain = MogRules.gain(5.048, 6, 5.048);
        assertEquals(5.048 + gain, score, 1e-9);
        // Recent gains are listed newest first in three slots, and an unused slot reads 0.
        assertArrayEquals(new double[]{gain, 0.048, 0}, LooksProfile.recentGains(p), 1e-9);
        assertEquals(2, LooksProfile.winStreak(p));
        LooksProfile.deathSetback(p);
        assertEquals(score - MogRules.setback(score), LooksProfile.forPlayer(p).score, 1e-9);
        assertEquals(0, LooksProfile.winStreak(p));
        LooksProfile.setPlayerScore(p, 0.6);
        LooksProfile.deathSetback(p);
        assertEquals(0.5, LooksProfile.forPlayer(p).score, 1e-9, "floor");
    }

    /**
     * Fails unless decode returns an equal message and reads exactly the bytes encode wrote;
     * leftover bytes reveal a field that was written but never read.
     */
    static <M> void roundTrip(M m, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode) {
        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(m, b);
        assertEquals(m, decode.apply(b));
        assertEquals(0, b.readableBytes());
    }

    @Test
    void messagesSurviveTheirEncoding() {
        roundTrip(new ModNetwork.Request(2, -7, Long.MIN_VALUE + 3, 2, 5, true), ModNetwork.Request::encode, ModNetwork.Request::decode);
        roundTrip(new ModNetwork.Action(1, 5), ModNetwork.Action::encode, ModNetwork.Action::decode);
        CompoundTag t = new CompoundTag();
        t.m_128356_("token", 42L);
        t.m_128359_("outcome", "WIN");
        t.m_128365_("me", DuelService.profile(new LooksProfile(1, 2, 3, 4, 5, "PLAYER")));
        roundTrip(new ModNetwork.Reply(3, t), ModNetwork.Reply::encode, ModNetwork.Reply::decode);
    }
}
