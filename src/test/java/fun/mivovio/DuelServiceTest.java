/*
 * Drives duels against mobs from the client's request through DuelService to the stored history,
 * using Arena helpers to spawn mobs, set face scores and start or refuse duels. reset runs up()
 * before each test, so no duel, screen or cooldown carries over. Client state is read from
 * ClientDuel and the current screen, and server state from DuelService.active and persistent data.
 */
package fun.mivovio;

import static fun.mivovio.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: duels from the client's request to the history row, and the rules of DuelService. */
class DuelServiceTest {
    @BeforeEach
    void reset() { up(); }

    @Test
    void lookedAtMobIsWonAndRecordedNewestFirst() {
        // Twenty old rows fill the history; after the win it must still hold 20, with the new row
        // first and old18 last, so 21 rows are cut back by dropping old19.
        ListTag old = new ListTag();
        for (int i = 0; i < 20; i++) { CompoundTag r = new CompoundTag(); r.m_128359_("name", "old" + i); old.add(r); }
        h.player.getPersistentData().m_128365_("MogHistory", old);
        LivingEntity z = mob("minecraft:zombie", 0.5, 3.5);
        // The face is set 0.3 above foe(z), and after the win the score must exceed this v.
        double v = foe(z) + .3;
        face(h.player, v);
        h.clientCommand("mogfast 1"); h.clientCommand("mogdelay 0.2");
        h.lookAt(h.player, z);
        // The loops tick at most 80 times for the DuelScreen to open and 100 for it to close, so a
        // stuck duel fails the asserts instead of hanging; mogdelay goes back to 5 once the screen
        // is open.
        for (int i = 0; i < 80 && !(h.mc.f_91080_ instanceof DuelScreen); i++) h.run(1);
        h.clientCommand("mogdelay 5");
        assertTrue(h.mc.f_91080_ instanceof DuelScreen);
        for (int i = 0; i < 100 && h.mc.f_91080_ != null; i++) h.run(1);
        assertNull(h.mc.f_91080_); assertNull(ClientDuel.active);
        assertFalse(z.m_6084_());
        assertTrue(LooksProfile.forPlayer(h.player).score > v);
        assertTrue(z.getPersistentData().m_128454_("MogCooldown") > h.player.m_284548_().m_46467_());
        ListTag rows = h.mc.f_91074_.getPersistentData().m_128437_("MogHistory", 10);
        assertEquals(20, rows.size());
        assertEquals("minecraft:zombie", rows.m_128728_(0).m_128461_("type"));
        assertEquals("WIN", rows.m_128728_(0).m_128461_("outcome"));
        assertTrue(rows.m_128728_(0).m_128459_("gain") > 0);
        assertEquals("old18", rows.m_128728_(19).m_128461_("name"));
        assertTrue(h.mc.actionBar.get(h.mc.actionBar.size() - 1).startsWith("WIN"));
        h.clientCommand("mogfast 0");
    }

    @Test
    void lossHurtsPushesBackWeakensAndCoolsTheMobDown() {
        LivingEntity z = mob("minecraft:zombie", 0.5, 3.5);
        // A face 1.2 below foe(z) loses hard: the player ends at 10 health, is pushed to negative
        // z away from the mob at 3.5, gains two effects and loses a streak of 3.
        face(h.player, foe(z) - 1.2);
        h.player.getPersistentData().m_128405_("LooksWinStreak", 3);
        start(z, true);
        h.fastForward(30);
        assertEquals("HARD OUTMOGGED", lastRow().m_128461_("outcome"));
        assertTrue(z.m_6084_());
        assertEquals(10, h.player.getHealth(), 1e-4);
        assertTrue(h.player.m_20189_() < 0, "pushed away from the mob");
        assertTrue(h.player.getActiveEffects().containsKey(MobEffects.f_19597_));
        assertTrue(h.player.getActiveEffects().containsKey(MobEffects.f_19613_));
        assertEquals(0, LooksProfile.winStreak(h.player));
        // Back at the start, the assert message ties the refusal to the mob's cooldown.
        h.place(h.player, 0.5, 64, 0.5);
        assertTrue(refused(z), "mob cooldown");
    }

    @Test
    void moggedPlayerDies() {
        LivingEntity z = mob("minecraft:zombie", 0.5, 3.5);
        // A face score of 0 makes the loss lethal, and the test then requires respawning and two
        // more ticks to run without failure.
        face(h.player, 0);
        start(z, true);
        h.fastForward(30);
        assertTrue(lastRow().m_128471_("lethal"));
        assertFalse(h.player.m_6084_());
        assertTrue(z.m_6084_());
        h.respawn();
        h.fastForward(2);
    }

    @Test
    void targetsThatCannotBeDueledAreAnsweredWithReply4() {
        Wolf pet = (Wolf) mob("minecraft:wolf", 0.5, 3.5);
        pet.tame(h.player);
        LivingEntity stand = mob("minecraft:armor_stand", 2.5, 3.5);
        ServerPlayer other = h.addPlayer("Steve");
        h.place(other, 0.5, 64, 3.5);
        for (LivingEntity t : new LivingEntity[]{pet, stand, other}) { h.lookAt(h.player, t); assertTrue(refused(t), t.toString()); }
        LivingEntity far = mob("minecraft:zombie", 0.5, 7.8);
        h.lookAt(h.player, far);
        assertTrue(refused(far), "range");
        LivingEntity z = mob("minecraft:zombie", 0.5, 3.5);
        // Each check leaves one reason to refuse: the block at (0, 65, 2) blocks sight, it is
        // removed before the facing check, and looking back at the zombie must be accepted.
        h.setBlock(0, 65, 2);
        h.lookAt(h.player, z);
        assertTrue(refused(z), "line of sight");
        h.player.m_9236_().solidBlocks().remove(new BlockPos(0, 65, 2));
        h.lookAt(h.player, new Vec3(-6, 65.6, 0.5));
        assertTrue(refused(z), "facing cone");
        h.lookAt(h.player, z);
        assertFalse(refused(z));
    }

    /** These three are dropped without reply 4 (the client's request stays pending until its 3 s timeout). */
    @Test
    void disabledBusyAndThrottledRequestsStartNothing() {
        // After far at z 9 is refused for range, a start 5 ticks later is throttled and one 9
        // ticks later runs.
        LivingEntity a = mob("minecraft:zombie", 0.5, 3.5), b = mob("minecraft:zombie", 2.5, 3.5), far = mob("minecraft:zombie", 0.5, 9);
        h.player.getPersistentData().m_128379_("MogDisabled", true);
        h.lookAt(h.player, a);
        refused(a);
        assertFalse(DuelService.active(h.player), "disabled");
        h.player.getPersistentData().m_128379_("MogDisabled", false);
        h.lookAt(h.player, far);
        assertTrue(refused(far));
        h.fastForward(5);
        start(a, true);
        assertFalse(DuelService.active(h.player), "throttled");
        h.fastForward(4);
        start(a, true);
        assertTrue(DuelService.active(h.player));
        h.fastForward(10);
        start(b, true);
        // A start for b while a runs is ignored, so ClientDuel still tracks a.
        assertEquals(a.m_19879_(), ClientDuel.active.targetId, "a second duel while one runs");
        ServerPlayer other = h.addPlayer("Alex");
        h.lookAt(other, a);
        // Another player asking for a, which is already in a duel, starts nothing; the 10 ticks
        // before its request for b keep that player's own throttle from refusing it.
        DuelService.request(other, new ModNetwork.Request(0, a.m_19879_(), 0L, 0, 0, true));
        assertFalse(DuelService.active(other), "mob in another duel");
        h.fastForward(10);
        h.lookAt(other, b);
        DuelService.request(other, new ModNetwork.Request(0, b.m_19879_(), 0L, 0, 0, true));
        assertTrue(DuelService.active(other));
    }

    @Test
    void selectionWindowLocksChosenTurnOrAutoLocksAndIllegalDuelsEnd() {
        face(h.player, 10);
        LivingEntity a = mob("minecraft:zombie", 0.5, 3.5);
        start(a, false);
        assertTrue(h.mc.f_91080_ instanceof DuelScreen);
        h.fastForward(5);
        // After 5 ticks nothing is locked; select() with angle 2 and focus 4 locks on the next
        // tick and stores both in persistent data.
        assertFalse(ClientDuel.active.locked);
        ClientDuel.angle = 2; ClientDuel.focus = 4;
        ClientDuel.select();
        h.fastForward(1);
        assertTrue(ClientDuel.active.locked);
        assertEquals(2, ClientDuel.active.angle); assertEquals(4, ClientDuel.active.focus);
        assertEquals(2, h.player.getPersistentData().m_128451_("MogAngle"));
        assertEquals(4, h.player.getPersistentData().m_128451_("MogFocus"));
        // Moving the mob to z 30 ends the duel within one tick on both sides.
        h.place(a, 0.5, 64, 30);
        h.fastForward(1);
        assertFalse(DuelService.active(h.player));
        assertNull(ClientDuel.active);
        assertNull(h.mc.f_91080_);
        h.fastForward(10);
        start(mob("minecraft:zombie", 2.5, 3.5), false);
        // With the screen closed and nothing selected, the duel is still unlocked after 41 ticks
        // and locks itself on the 42nd.
        h.mc.m_91152_(null);
        h.fastForward(41);
        assertFalse(ClientDuel.active.locked);
        h.fastForward(1);
        assertTrue(ClientDuel.active.locked);
    }
}
