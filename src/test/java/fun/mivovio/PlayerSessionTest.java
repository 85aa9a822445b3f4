/*
 * Follows a player through death, a dimension change and logout, and checks what another player's
 * client sees. Each test checks which persistent keys the server keeps or clears and what it
 * resyncs to the client. reset runs up() before each test.
 */
package fun.mivovio;

import static fun.mivovio.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14 to 16: death and respawn, dimension change and logout during a duel, tracking another player. */
class PlayerSessionTest {
    @BeforeEach
    void reset() { up(); }

    @Test
    void respawnKeepsLooksAndMogDataClearsCareAndSetsTheScoreBack() {
        LooksProfile.setPlayerScore(h.player, 6);
        CompoundTag d = h.player.getPersistentData();
        // Keys expected to survive respawn (MogPeak, MogWalk) are mixed with care keys and an
        // unrelated "Other" key, all of which must be gone after it.
        d.m_128347_("MogPeak", 6); d.m_128347_("MogWalk", 120); d.m_128405_("LooksWinStreak", 2); d.m_128405_("Other", 1);
        d.m_128379_("MogChewing", true); d.m_128405_("MogChewTicks", 300);
        for (String k : new String[]{"MogMewUntil", "MogGum", "MogComb"}) d.m_128356_(k, 99_999);
        h.kill();
        h.respawn();
        h.fastForward(1);
        CompoundTag n = h.player.getPersistentData();
        // Score 6 becomes 6 minus MogRules.setback(6) and the streak drops to 0; the client copy
        // receives the new jaw, the walk and MogManualGiven.
        assertEquals(6 - MogRules.setback(6), LooksProfile.forPlayer(h.player).score, 1e-9);
        assertEquals(120, n.m_128459_("MogWalk"));
        assertEquals(0, LooksProfile.winStreak(h.player));
        for (String k : new String[]{"MogChewing", "MogChewTicks", "MogMewUntil", "MogGum", "MogComb", "Other"}) assertFalse(n.m_128441_(k), k);
        CompoundTag c = h.mc.f_91074_.getPersistentData();
        assertEquals(n.m_128459_("LooksJaw"), c.m_128459_("LooksJaw"));
        assertEquals(120, c.m_128459_("MogWalk"));
        assertTrue(c.m_128471_("MogManualGiven"), "kind 0 resync");
        assertFalse(c.m_128441_("MogChewing"));
    }

    @Test
    void dimensionChangeEndsTheDuelRegrantsRecipesAndResyncs() {
        start(mob("minecraft:zombie", 0.5, 3.5), false);
        assertTrue(h.mc.f_91080_ instanceof DuelScreen);
        // Recipes are cleared first, so the 5 found after the change must have been granted again.
        h.player.recipes.clear();
        h.changeDimension(Level.f_46429_);
        assertFalse(DuelService.active(h.player));
        assertEquals(5, h.player.recipes.size());
        h.fastForward(1);
        assertNull(ClientDuel.active);
        assertNull(h.mc.f_91080_);
        assertEquals(h.player.getPersistentData().m_128459_("LooksJaw"), h.mc.f_91074_.getPersistentData().m_128459_("LooksJaw"));
        h.changeDimension(Level.f_46428_);
    }

    @Test
    void logoutEndsTheDuelAndForgetsTheThrottle() {
        LivingEntity z = mob("minecraft:zombie", 0.5, 3.5);
        start(z, false);
        ServerPlayer old = h.player;
        // The old ServerPlayer is kept to check that its duel ended; start(z, true) succeeding
        // right after login shows the throttle was dropped too.
        h.logout();
        assertFalse(DuelService.active(old));
        assertNull(ClientDuel.active);
        h.login();
        start(z, true);
        assertTrue(DuelService.active(h.player));
    }

    @Test
    void trackedPlayerSendsProfileGlassesAndPuffiness() {
        ServerPlayer alex = h.addPlayer("Alex");
        LooksProfile.setPlayerScore(alex, 7.5);
        CompoundTag d = alex.getPersistentData();
        d.m_128379_("MogGlasses", true);
        alex.m_36356_(new ItemStack(MogItems.SUNGLASSES.get()));
        // Marks the walk as today's by using the overworld's 24000-tick day number, so the walk of
        // 250 gives a puffiness view of 1 - 250/500 = 0.5.
        d.m_128356_("MogWalkDay", h.server.m_129880_(Level.f_46428_).m_46468_() / 24000);
        d.m_128347_("MogWalk", 250);
        h.fastForward(1);
        // Alex's client entity must be a RemotePlayer carrying his glasses view, puffiness and
        // score 7.5.
        Entity twin = h.mc.f_91073_.m_6815_(alex.m_19879_());
        assertTrue(twin instanceof RemotePlayer);
        assertTrue(twin.getPersistentData().m_128471_("MogGlassesView"));
        assertEquals(.5, twin.getPersistentData().m_128459_("MogPuffView"), 1e-9);
        assertEquals(7.5, LooksProfile.forPlayer((Player) twin).score, 1e-9);
    }
}
