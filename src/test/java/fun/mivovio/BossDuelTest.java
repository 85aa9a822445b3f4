/*
 * Tests boss duels against withers and the ender dragon through the shared Arena helpers. Each
 * test starts from up(), which clears the level and resets the player. duel then writes the boss's
 * round, gives the player a face one point above or below the boss's final score from foe, sends a
 * fast start request and waits. The checks read the MogEgo counter, whether the boss is still
 * alive, and for the dragon the ego count the client keeps per boss-bar UUID. refused covers a
 * missed look ray, a block in the way and an ego already broken three times.
 */
package fun.mivovio;

import static fun.mivovio.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 12 and 13: boss duels over three rounds, the ego shield, and the dragon's ego count on the client. */
class BossDuelTest {
    @BeforeEach
    void reset() { up(); }

    /** A fast duel against a boss at the given round, won or lost by one point. */
    static void duel(LivingEntity boss, int round, boolean win) {
        // The round must be written before foe runs, because foe reads MogEgo to pick the boss
        // profile and the angle, min(2, round).
        boss.getPersistentData().m_128405_("MogEgo", round);
        // The face is capped at 10, so against a boss scoring above 9 a win is still by less than
        // one point; e.g. a foe of 9.4 gives 10, not 10.4.
        face(h.player, Math.min(10, foe(boss) + (win ? 1 : -1)));
        h.fastForward(10);
        start(boss, true);
        // Thirty ticks let the fast duel finish on the server before the caller checks ego and
        // health.
        h.fastForward(30);
    }

    @Test
    void witherRoundsShieldAndLookRay() {
        LivingEntity w = mob("minecraft:wither", 0.5, 4.5);
        // The point at x 6 lies well to the side of the wither at x 0.5, so the look ray misses it
        // and the start is refused.
        h.lookAt(h.player, new Vec3(6, 65.6, 0.5));
        assertTrue(refused(w), "look ray misses");
        // This block sits between the player at z 0.5 and the wither at z 4.5, on the line of
        // sight.
        h.setBlock(0, 65, 2);
        h.lookAt(h.player, w);
        assertTrue(refused(w), "block in between");
        h.player.m_9236_().solidBlocks().remove(new BlockPos(0, 65, 2));
        float health = w.getHealth();
        // Before any duel the player's hit does not land and health stays the same, while generic
        // kill damage below still gets through.
        assertFalse(h.attack(w));
        assertEquals(health, w.getHealth());
        assertTrue(w.m_6469_(w.m_269291_().genericKill(), 5));
        duel(w, 0, true);
        assertEquals(1, ego(w));
        assertTrue(w.m_6084_());
        assertTrue(h.attack(w), "the shield drops with the ego");
        LivingEntity second = mob("minecraft:wither", 0.5, 4.5);
        // A lost duel at round 2 drops the ego back to 0 and leaves the boss alive.
        duel(second, 2, false);
        assertEquals(0, ego(second));
        assertTrue(second.m_6084_());
        LivingEntity third = mob("minecraft:wither", 0.5, 4.5);
        // A won duel at round 2 is the third break: the ego reaches 3 and the wither dies.
        duel(third, 2, true);
        assertEquals(3, ego(third));
        assertFalse(third.m_6084_());
        third = mob("minecraft:wither", 0.5, 4.5);
        // An ego of 3 set by hand is refused like one broken in play.
        third.getPersistentData().m_128405_("MogEgo", 3);
        h.lookAt(h.player, third);
        assertTrue(refused(third), "an ego broken three times");
    }

    @Test
    void dragonIsFoundThroughItsPartsAndItsEgoReachesTheClient() {
        h.changeDimension(Level.f_46430_);
        EnderDragon d = (EnderDragon) h.spawn("minecraft:ender_dragon", 0.5, 64, 12);
        d.m_20084_(new UUID(1, 1));
        d.m_146922_(180);
        h.place(d, 0.5, 64, 12);
        // Twenty-one ticks let the client receive the dragon's ego entry, keyed by the fight's
        // boss-bar UUID and 0 before any duel.
        h.fastForward(21);
        UUID bar = h.server.m_129880_(Level.f_46430_).dragonFight().bossEvent().m_18860_();
        assertEquals(0, ClientEvents.dragonEgo.get(bar));
        h.lookAt(h.player, new Vec3(0.5, 71, 8));
        // This proves the look ray does pass through the dragon's bounding box within 10 blocks,
        // so the refusal below comes from the box not being one of its parts.
        assertTrue(d.m_20191_().m_82371_(h.player.m_146892_(), h.player.m_146892_().m_82549_(h.player.m_20154_().m_82490_(10))).isPresent());
        assertTrue(refused(d), "its box is not a part");
        h.setBlock(0, 65, 3);
        h.lookAt(h.player, d);
        assertTrue(refused(d), "block in between");
        h.player.m_9236_().solidBlocks().remove(new BlockPos(0, 65, 3));
        duel(d, 0, true);
        assertEquals(1, ego(d));
        assertTrue(d.m_6084_());
        assertEquals(1, ClientEvents.dragonEgo.get(bar));
        // Leaving the dimension drops the client's entry, and after returning plus 21 ticks it
        // arrives again as 1.
        h.changeDimension(Level.f_46428_);
        h.fastForward(1);
        h.changeDimension(Level.f_46430_);
        assertNull(ClientEvents.dragonEgo.get(bar));
        h.fastForward(21);
        assertEquals(1, ClientEvents.dragonEgo.get(bar));
        // Removing the cooldown left by the first duel allows a second duel right away.
        d.getPersistentData().m_128473_("MogCooldown");
        duel(d, 2, true);
        assertFalse(d.m_6084_());
        assertEquals(3, ClientEvents.dragonEgo.get(bar));
    }
}
