/*
 * Tests the client side of a duel with ClientRig: the DuelScreen, the way ClientDuel holds the
 * server's result until the screen has shown it, and the sound cues. Replies with code 2 lock the
 * session and code 3 carry the result, and each one counts only when its token matches the active
 * StartDuelPacket. Timing is checked against wall-clock time, because until() runs paced ticks.
 * The last test scans the main sources for quoted cue names and plays every registered sound once.
 */
package fun.mivovio;

import static fun.mivovio.ClientRig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Jobs 20 and 25: the duel screen, its deferred result and the sounds; the rules of the deferral and the tokens. */
class ClientDuelTest {
    /**
     * Returns an empty string rather than failing when nothing has reached the action bar yet.
     */
    static String last() { return h.mc.actionBar.isEmpty() ? "" : h.mc.actionBar.get(h.mc.actionBar.size() - 1); }

    @Test
    void duelScreenLocksTheAngleAndReportsTheResultOnceShown() {
        up();
        // A score of 10 and MogWalk 500, which the Arena helpers treat as no puffiness, make the
        // player the likely winner. A delay of 0.1 s starts the duel soon after the look.
        h.command("mogscore 10");
        h.player.getPersistentData().m_128347_("MogWalk", 500);
        h.clientCommand("mogdelay 0.1");
        LivingEntity zombie = mob("minecraft:zombie", 0.5, 2.5);
        int sounds = h.mc.m_91106_().played.size();
        h.lookAt(h.player, zombie);
        assertTrue(until(60, () -> h.mc.f_91080_ instanceof DuelScreen) > 0);
        long opened = System.nanoTime();
        // GLFW key 50 is '2' and 257 is Enter: choosing the second angle and confirming stores
        // MogAngle 1 and locks the session.
        h.pressKey(50, 0); h.pressKey(257, 0); h.run(2);
        assertEquals(1, h.player.getPersistentData().m_128451_("MogAngle"));
        assertTrue(ClientDuel.active.locked);
        // The verdict is taken from the locked session's scores now, because the session is
        // cleared once the screen closes.
        String verdict = MogRules.defeatedVerdict(ClientDuel.active.ps, ClientDuel.active.ms);
        while (System.nanoTime() - opened < 3_000_000_000L) h.run(1);
        // Baselines for the death beams and for the action bar, so the checks below count only
        // what the deferred result adds.
        int beams = h.mc.m_91269_().m_110104_().quads("debug_quads"), bar = h.mc.actionBar.size();
        for (int i = 0; i < 80 && zombie.m_6084_(); i++) h.server.tick();
        assertFalse(zombie.m_6084_(), "the server has finished");
        h.run(1);
        // Even though the server has killed the zombie, the screen stays open and no action-bar
        // line appears: the result is held back.
        assertInstanceOf(DuelScreen.class, h.mc.f_91080_, "the result waits for the screen");
        assertEquals(bar, h.mc.actionBar.size());
        // Cleared so that only strings drawn while the screen finishes count toward the verdict
        // check.
        seen.clear();
        assertTrue(until(30, () -> h.mc.f_91080_ == null) > 0);
        assertTrue(seen.contains(verdict), "verdict shown");
        assertTrue(last().startsWith("WIN / "), last());
        var buf = h.mc.m_91269_().m_110104_();
        assertTrue(buf.quads(RenderType.m_110458_(new ResourceLocation("textures/entity/illager/evoker_fangs.png"))) > 0 || buf.quads("debug_quads") > beams, "fangs or death beams");
        // Only the sounds played since this test began are checked.
        var played = h.mc.m_91106_().played.subList(sounds, h.mc.m_91106_().played.size());
        var ids = played.stream().map(s -> s.getLocation().m_135815_()).toList();
        assertTrue(ids.containsAll(Set.of("mog_music", "angle_switch", "score_reveal", "streak_up", "death_scream")), ids.toString());
        var scream = (SimpleSoundInstance) played.stream().filter(s -> s.getLocation().m_135815_().equals("death_scream")).findFirst().get();
        // The death scream is placed at the zombie's z of 2.5, the loser, not at the player.
        assertEquals(2.5, scream.z(), 0.01, "at the loser");
    }

    @Test
    void deferralWaitsForTheScreenAndForeignTokensAreIgnored() {
        up();
        LivingEntity zombie = mob("minecraft:zombie", 3.5, 0.5);
        h.fastForward(1);
        CompoundTag t = new CompoundTag();
        // A fast, won session with token 77 is built by hand, so no server duel is involved.
        t.m_128356_("token", 77); t.m_128405_("target", zombie.m_19879_()); t.m_128379_("fast", true); t.m_128379_("win", true);
        ClientDuel.active = new StartDuelPacket(t);
        DuelScreen screen = new DuelScreen((LivingEntity) h.mc.f_91073_.m_6815_(zombie.m_19879_()), h.mc.f_91074_, ClientDuel.active);
        h.mc.m_91152_(screen);
        // A copy with token 78: both its lock and its result must be ignored.
        CompoundTag foreign = t.m_6426_(); foreign.m_128356_("token", 78); foreign.m_128359_("outcome", "FOREIGN");
        ClientDuel.receive(new ModNetwork.Reply(2, foreign));
        assertFalse(ClientDuel.active.locked);
        ClientDuel.receive(new ModNetwork.Reply(3, foreign));
        assertSame(screen, h.mc.f_91080_);
        ClientDuel.receive(new ModNetwork.Reply(2, t));
        assertTrue(ClientDuel.active.locked);
        // Locked but not yet shown: the screen still refuses to close.
        assertFalse(screen.readyToClose());
        CompoundTag result = t.m_6426_(); result.m_128359_("outcome", "WIN"); result.m_128359_("reward", "WORTHY");
        ClientDuel.receive(new ModNetwork.Reply(3, result));
        assertSame(screen, h.mc.f_91080_);
        long opened = System.nanoTime();
        assertTrue(until(60, () -> h.mc.f_91080_ == null) > 0);
        long ms = (System.nanoTime() - opened) / 1_000_000;
        // The test's window, 1350 to 2600 ms, brackets a fast result shown at 600 ms with the
        // close 850 ms later (1450 ms), allowing for paced ticks.
        assertTrue(ms > 1350 && ms < 2600, "fast result at 600 ms, closing 850 ms later: " + ms);
        // The reward tag was WORTHY and the change is printed to three decimals, here +0.000.
        assertEquals("WIN / WORTHY +0.000", last());
        assertNull(ClientDuel.active);
        // A late lock and the result arrive together, before any frame has seen the lock.
        t.m_128356_("token", 79);
        ClientDuel.active = new StartDuelPacket(t);
        DuelScreen late = new DuelScreen((LivingEntity) h.mc.f_91073_.m_6815_(zombie.m_19879_()), h.mc.f_91074_, ClientDuel.active);
        h.mc.m_91152_(late);
        h.runSeconds(1.6);
        result.m_128356_("token", 79);
        ClientDuel.receive(new ModNetwork.Reply(2, t));
        ClientDuel.receive(new ModNetwork.Reply(3, result));
        assertSame(late, h.mc.f_91080_, "the result waits for the verdict");
        seen.clear();
        assertTrue(until(60, () -> h.mc.f_91080_ == null) > 0);
        // The tag carries no ps or ms, so the expected verdict is the one for scores 0 and 0.
        assertTrue(seen.contains(MogRules.defeatedVerdict(0, 0)), "verdict shown");
    }

    @Test
    void everyCueTheCodePlaysIsARegisteredSoundInSoundsJson() throws Exception {
        up();
        // Captures a quoted word id after cue(, sound(name, , EVENTS.get( or ", number, ",
        // including both branches of a ternary choosing between two quoted ids.
        Pattern cue = Pattern.compile("(?:cue\\(|sound\\(\\w+, |EVENTS\\.get\\(|, \\d+, )(?:[^\"();]*\\? )?\"(\\w+)\"(?: : \"(\\w+)\")?");
        Set<String> used = new HashSet<>();
        try (Stream<Path> files = Files.list(Path.of("src/main/java/fun/mivovio"))) {
            for (Path f : files.toList()) cue.matcher(Files.readString(f)).results().forEach(m -> { used.add(m.group(1)); if (m.group(2) != null) used.add(m.group(2)); });
        }
        // At least 20 hits guards against a pattern that silently matches almost nothing.
        assertTrue(used.size() >= 20, used.toString());
        assertTrue(MogSounds.EVENTS.keySet().containsAll(used), used.toString());
        for (String id : MogSounds.EVENTS.keySet()) {
            long n = played(id);
            ClientSounds.cue(id);
            // Each registered id must raise its play count by exactly one when cued.
            assertEquals(n + 1, played(id), id + " is not in sounds.json");
        }
    }
}
