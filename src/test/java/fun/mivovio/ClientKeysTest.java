/*
 * Tests the mod's key bindings and its client commands. Ctrl + Left Alt toggles MogDisabled, which
 * is synced back to the client, and other keys open the Mogpedia and history screens or flip fast
 * mode. Key codes are GLFW codes, and a modifier value of 2 is Control. The second test times how
 * long looking takes to trigger on a plain mob and on a boss, and checks the range limits of
 * mogdelay and mogfast.
 */
package fun.mivovio;

import static fun.mivovio.ClientRig.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 17 and 18: the mod's keys and client commands. */
class ClientKeysTest {
    @Test
    void keysToggleOpenAndFlipFastModeAndLoginHints() {
        up();
        assertTrue(h.mc.chat.stream().anyMatch(c -> c.startsWith("[Mivovio] Ctrl + Left Alt: ")), "join hint: " + h.mc.chat);
        // 342 is Left Alt; pressed without modifiers it must not toggle anything.
        h.pressKey(342, 0); h.run(2);
        assertFalse(h.player.getPersistentData().m_128471_("MogDisabled"), "Alt alone");
        h.pressKey(342, 2); h.run(2);
        assertTrue(h.player.getPersistentData().m_128471_("MogDisabled"));
        assertTrue(h.mc.f_91074_.getPersistentData().m_128471_("MogDisabled"), "synced back");
        assertEquals(tr("mog.disabled"), h.mc.actionBar.get(h.mc.actionBar.size() - 1));
        // A few ticks between the two Ctrl+Alt presses, so the second press toggles MogDisabled
        // back off.
        h.run(3); h.pressKey(342, 2); h.run(2);
        assertFalse(h.player.getPersistentData().m_128471_("MogDisabled"));
        // 77 is M and opens the Mogpedia; 256 is Escape and closes it.
        h.pressKey(77, 0); h.run(1);
        assertInstanceOf(MogpediaScreen.class, h.mc.f_91080_);
        h.pressKey(256, 0); h.run(1);
        assertNull(h.mc.f_91080_);
        // The history and fast keys are rebound to H (72) and F (70) before they are pressed.
        h.key("key.mivovio.history").setKey(72); h.pressKey(72, 0); h.run(1);
        assertInstanceOf(HistoryScreen.class, h.mc.f_91080_);
        h.pressKey(256, 0);
        h.key("key.mivovio.fast").setKey(70);
        h.pressKey(70, 0); h.run(1);
        assertEquals("FAST ON", h.mc.actionBar.get(h.mc.actionBar.size() - 1));
        assertTrue(ClientEvents.isFastWindowMode());
        h.pressKey(70, 0); h.run(1);
        assertEquals("FAST OFF", h.mc.actionBar.get(h.mc.actionBar.size() - 1));
    }

    @Test
    void delayAndFastCommands() {
        up();
        h.mc.m_91152_(null);
        h.command("mogscore 10");
        // mogdelay returns 1 when it accepts the value.
        assertEquals(1, h.clientCommand("mogdelay 0.2"));
        LivingEntity zombie = mob("minecraft:zombie", 0.5, 3), wither = mob("minecraft:wither", 0.5, -4);
        // Maximum cooldowns make both mobs refuse, so each look only plays the trigger cue and no
        // duel opens.
        zombie.getPersistentData().m_128356_("MogCooldown", Long.MAX_VALUE);
        wither.getPersistentData().m_128356_("MogCooldown", Long.MAX_VALUE);
        long before = played("mog_trigger");
        h.lookAt(h.player, zombie);
        long t0 = System.nanoTime();
        assertTrue(until(20, () -> played("mog_trigger") > before) > 0);
        long ms = (System.nanoTime() - t0) / 1_000_000;
        // The lower bound is the 0.2 s delay itself; the upper bound allows for paced ticks.
        assertTrue(ms >= 200 && ms < 740, "zombie after " + ms + " ms");
        h.lookAt(h.player, new Vec3(0.5, 90, 0.5));
        // Thirty-four ticks of looking away before turning to the wither.
        h.run(34);
        h.lookAt(h.player, wither);
        long t1 = System.nanoTime();
        assertTrue(until(40, () -> played("mog_trigger") > before + 1) > 0);
        ms = (System.nanoTime() - t1) / 1_000_000;
        // The wither triggers no sooner than 750 ms even with the same 0.2 s delay.
        assertTrue(ms >= 750 && ms < 1600, "wither after " + ms + " ms");
        // mogdelay 6 is refused with 0 and a message about the 5 s limit; mogfast 2 is refused and
        // mogfast 1 is accepted.
        assertEquals(0, h.clientCommand("mogdelay 6"));
        assertTrue(h.mc.chat.get(h.mc.chat.size() - 1).contains("more than 5"));
        assertEquals(0, h.clientCommand("mogfast 2"));
        assertEquals(1, h.clientCommand("mogfast 1"));
        zombie.getPersistentData().m_128473_("MogCooldown");
        h.lookAt(h.player, zombie);
        assertTrue(until(60, () -> ClientDuel.active != null) > 0);
        // In fast mode the session opens already locked, without an angle choice.
        assertTrue(ClientDuel.active.fast && ClientDuel.active.locked, "fast session, locked at once");
        h.clientCommand("mogfast 0");
        until(60, () -> ClientDuel.active == null);
        // The fast duel ends and the zombie dies.
        assertFalse(zombie.m_6084_());
    }
}
