/*
 * Tests how the client sends a duel request after the player has looked at a mob for the mogdelay
 * time, counting requests by plays of the mog_trigger cue. It checks that each blocking state
 * stops the request, that a refusal starts a short cooldown, and that a boss is found by the look
 * ray even when the crosshair has no entity.
 */
package fun.mivovio;

import static fun.mivovio.ClientRig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 19: looking at a mob for the delay sends the duel request. */
class ClientFocusTest {
    /**
     * Compares the mog_trigger count before and after, so earlier plays do not count; true when a
     * new one comes within the given ticks.
     */
    static boolean asks(int ticks) { long n = played("mog_trigger"); return until(ticks, () -> played("mog_trigger") > n) > 0; }

    @Test
    void lookingAtAMobRequestsTheDuelUnlessBlocked() {
        up();
        h.clientCommand("mogdelay 0.1");
        LivingEntity zombie = mob("minecraft:zombie", 0.5, 3);
        // The player looks up at the sky first, so the turn to the zombie is a fresh look.
        h.lookAt(h.player, new Vec3(0.5, 90, 0.5));
        h.run(32);
        h.lookAt(h.player, zombie);
        // Four blockers, each tried alone: MogDisabled, sneaking, holding the magnifier, and an
        // open Mogpedia screen.
        List<Runnable> on = List.of(() -> h.player.getPersistentData().m_128379_("MogDisabled", true), () -> h.player.shiftKey = true,
                () -> h.hold(MogItems.MAGNIFIER.get(), 1), () -> h.mc.m_91152_(new MogpediaScreen(null)));
        for (Runnable r : on) {
            r.run(); ModNetwork.sync(h.player);
            assertFalse(asks(8));
            // All four are undone and synced, so that each pass of the loop has just one blocker
            // active.
            h.player.getPersistentData().m_128473_("MogDisabled"); h.player.shiftKey = false; h.hold(null, 0); h.mc.m_91152_(null);
            ModNetwork.sync(h.player);
        }
        // With the largest cooldown the server refuses, yet the request is still sent and its cue
        // still plays.
        zombie.getPersistentData().m_128356_("MogCooldown", Long.MAX_VALUE);
        assertTrue(asks(8));
        // After that refusal, no new request comes within 24 ticks.
        assertFalse(asks(24), "1.5 s cooldown after the refusal");
        zombie.getPersistentData().m_128473_("MogCooldown");
        assertTrue(until(12, () -> ClientDuel.active != null) > 0);
        assertInstanceOf(DuelScreen.class, h.mc.f_91080_);
        assertEquals(zombie.m_19879_(), ClientDuel.active.targetId);
        // Ends the duel on the server so the next test starts with no session.
        DuelService.clear(h.player); h.run(1);
    }

    @Test
    void aBossIsFoundByTheLookRayBeyondTheCrosshair() {
        up();
        h.clientCommand("mogdelay 0.1");
        LivingEntity wither = mob("minecraft:wither", 6.5, 0.5);
        h.lookAt(h.player, wither);
        assertTrue(until(60, () -> ClientDuel.active != null) > 0);
        // Nothing is under the crosshair, yet the duel targets the wither six blocks away.
        assertNull(h.mc.f_91076_, "nothing under the crosshair");
        assertEquals(wither.m_19879_(), ClientDuel.active.targetId);
        assertInstanceOf(DuelScreen.class, h.mc.f_91080_);
        DuelService.clear(h.player); h.run(1);
    }
}
