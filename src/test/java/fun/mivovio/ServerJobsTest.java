/*
 * Tests the item, command, walking and action jobs on the server. One player is logged in once and
 * shared by every test in the class. Helpers read the server and client copies of persistent data,
 * the last message and the sounds played. move and act end with one tick, so the server has
 * handled the change before the asserts. duel opens a duel as the client does, by sending a
 * Request over ModNetwork.CHANNEL.
 */
package fun.mivovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Server jobs 4 to 10, one logged-in player; each test leaves no mob and no duel behind. */
class ServerJobsTest {
    static Host host;
    static ServerPlayer p;

    /**
     * The tick after login lets the first sync reach the client.
     */
    @BeforeAll
    static void join() { host = Host.start(); p = host.login(); host.fastForward(1); }

    static CompoundTag data() { return p.getPersistentData(); }
    static CompoundTag client() { return host.mc.f_91074_.getPersistentData(); }
    static String last() { return p.messages.get(p.messages.size() - 1); }
    static long now() { return p.m_284548_().m_46467_(); }
    static List<String> sounds() { return host.mc.m_91106_().playedIds(); }
    static double walk() { return data().m_128459_("MogWalk"); }
    static void move(double dx, double dy) { host.place(p, p.m_20185_() + dx, p.m_20186_() + dy, p.m_20189_()); host.fastForward(1); }
    static void act(int kind, int value) { ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(kind, value)); host.fastForward(1); }

    /** A zombie two blocks ahead, and the client's start request for it. */
    static Entity duel() {
        // Waits 10 ticks, as DuelServiceTest does between requests, so an earlier request in this
        // shared session cannot throttle this one.
        host.fastForward(10);
        Entity z = host.spawn("minecraft:zombie", p.m_20185_(), p.m_20186_(), p.m_20189_() + 2);
        host.lookAt(p, z);
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Request(0, z.m_19879_(), 0, 0, 0, false));
        host.fastForward(1);
        assertTrue(DuelService.active(p));
        return z;
    }

    @Test
    void mogscoreSetsTheExactScoreEndsTheDuelAndRefusesBadInput() {
        Entity z = duel();
        // A result of 1 means the command ran: it sets exactly 7.25, ends the duel and reaches the
        // client after one tick.
        assertEquals(1, host.command("mogscore 7.25"));
        assertEquals(7.25, LooksProfile.forPlayer(p).score, 1e-9);
        assertFalse(DuelService.active(p));
        host.fastForward(1);
        assertEquals(7.25, LooksProfile.forPlayer(host.mc.f_91074_).score, 1e-9, "resynced");
        z.discard();
        // 10.5 exceeds the 10.0 bound, so the result is 0 with the parser's message; a guest gets
        // "Unknown or incomplete command" and keeps its score.
        assertEquals(0, host.command("mogscore 10.5"));
        assertEquals("[chat] Double must not be more than 10.0, found 10.5", last());
        ServerPlayer guest = host.addPlayer("Guest");
        double guestScore = LooksProfile.forPlayer(guest).score;
        assertEquals(0, host.server.runCommand(guest, "mogscore 3"));
        assertTrue(guest.messages.get(guest.messages.size() - 1).startsWith("[chat] Unknown or incomplete command"));
        assertEquals(guestScore, LooksProfile.forPlayer(guest).score);
        assertEquals(7.25, LooksProfile.forPlayer(p).score, 1e-9);
        host.server.logout(guest);
    }

    /**
     * Builds the expected scan line from the mob's rank and the MogRules.STATS name of its best
     * focus stat.
     */
    static String scan(LivingEntity e) { LooksProfile f = LooksProfile.forMob(e); return "[action bar] " + f.rank() + " / " + MogRules.STATS[MogRules.bestFocus(f.stats())]; }

    @Test
    void magnifierShowsRankAndFocusBossAndPetNoticesWithCooldownAndSound() {
        host.hold(MogItems.MAGNIFIER.get(), 1);
        host.mc.m_91106_().played.clear();
        LivingEntity zombie = (LivingEntity) host.spawn("minecraft:zombie", -6, 64, -6);
        LivingEntity wither = (LivingEntity) host.spawn("minecraft:wither", -9, 64, -6);
        Wolf wolf = (Wolf) host.spawn("minecraft:wolf", -6, 64, -9);
        wolf.tame(p);
        host.interact(zombie);
        assertEquals(scan(zombie), last());
        assertEquals(List.of("mivovio:magnifier_scan"), sounds());
        int shown = p.messages.size();
        // Scans are 20 ticks apart: a scan 19 ticks later shows nothing, while one at 20 shows the
        // wither with the boss suffix.
        host.fastForward(19);
        host.interact(wither);
        assertEquals(shown, p.messages.size(), "20-tick cooldown");
        host.fastForward(1);
        host.interact(wither);
        assertEquals(scan(wither) + " / BOSS MOG: WIN 3 ROUNDS", last());
        host.fastForward(20);
        host.interact(wolf);
        // A wolf tamed by this player shows ownership instead of a rank.
        assertEquals("[action bar] OWNED / PROTECTED", last());
        List.of(zombie, wither, wolf).forEach(Entity::discard);
    }

    @Test
    void gumChewsFor1200TicksThenMewsUntilExpiry() {
        host.hold(MogItems.GUM.get(), 3);
        ItemStack gum = p.m_21205_();
        host.useItem();
        assertTrue(data().m_128471_("MogChewing"));
        assertEquals("[action bar] Chewing... mewing starts in 60 s", last());
        // A second use while chewing takes no gum, so 3 becomes 2.
        host.useItem();
        assertEquals(2, gum.m_41613_(), "one gum used, none while chewing");
        // Chewing lasts 1200 ticks; when it stops, mewing is set to end 24000 ticks later.
        host.fastForward(1199);
        assertTrue(data().m_128471_("MogChewing"));
        host.fastForward(1);
        assertFalse(data().m_128471_("MogChewing"));
        assertEquals(now() + 24000, data().m_128454_("MogMewUntil"));
        assertEquals("[action bar] Mewing for 20 min", last());
        host.useItem();
        assertEquals(2, gum.m_41613_(), "none while mewing");
        assertFalse(data().m_128471_("MogChewing"));
        assertEquals(data().m_128454_("MogMewUntil"), client().m_128454_("MogMewUntil"));
        // With the end 2 ticks ahead, the key survives one tick and is removed on the second, and
        // the removal reaches the client.
        data().m_128356_("MogMewUntil", now() + 2);
        host.fastForward(1);
        assertTrue(data().m_128441_("MogMewUntil"));
        host.fastForward(1);
        assertFalse(data().m_128441_("MogMewUntil"));
        assertFalse(client().m_128441_("MogMewUntil"), "care data (kind 7) synced");
        p.m_150110_().instabuild = true;
        // With instabuild on, a use starts chewing and keeps the gum.
        host.useItem();
        p.m_150110_().instabuild = false;
        assertTrue(data().m_128471_("MogChewing"));
        assertEquals(2, gum.m_41613_(), "creative keeps the gum");
        // Clears chewing so it does not carry into later tests on the shared player.
        data().m_128473_("MogChewing");
    }

    @Test
    void combGroomsFor1200TicksWithA400TickCooldown() {
        host.hold(MogItems.COMB.get(), 1);
        host.mc.m_91106_().played.clear();
        host.useItem();
        long until = now() + 1200;
        assertEquals(until, data().m_128454_("MogComb"));
        assertEquals("[action bar] GROOMED / 60s", last());
        assertEquals(List.of("mivovio:comb_use"), sounds());
        // The comb has a 400-tick cooldown: a use at 399 leaves MogComb unchanged, while one at
        // 400 sets a new end 1200 ticks ahead.
        host.fastForward(399);
        host.useItem();
        assertEquals(until, data().m_128454_("MogComb"), "cooldown");
        host.fastForward(1);
        host.useItem();
        assertEquals(now() + 1200, data().m_128454_("MogComb"));
        // gear(p, 5) keeps its groomed value for 1199 ticks and drops by 0.08 when the comb time
        // runs out at 1200.
        double groomed = MogItems.gear(p, 5);
        host.fastForward(1199);
        assertEquals(groomed, MogItems.gear(p, 5));
        host.fastForward(1);
        assertEquals(0.08, groomed - MogItems.gear(p, 5), 1e-9);
    }

    @Test
    void sunglassesFlipWithCooldownAndCountOnlyWhileCarried() {
        host.hold(MogItems.SUNGLASSES.get(), 1);
        host.useItem();
        assertEquals("[action bar] SUNGLASSES / ON", last());
        // Sunglasses flip once per 20 ticks: a use after 19 ticks leaves them on, and one after 20
        // turns them off.
        host.fastForward(19);
        host.useItem();
        assertTrue(data().m_128471_("MogGlasses"), "cooldown");
        host.fastForward(1);
        host.useItem();
        assertEquals("[action bar] SUNGLASSES / OFF", last());
        assertFalse(MogItems.glasses(p));
        host.fastForward(20);
        host.useItem();
        host.fastForward(1);
        assertTrue(client().m_128471_("MogGlassesView"));
        assertTrue(host.strings().stream().anyMatch(s -> s.contains("▰ ▰")), "HUD mark");
        double worn = MogItems.gear(p, 3);
        // Emptying the held slot drops gear(p, 3) by 0.08 at once, and the client view and HUD
        // mark clear within 20 ticks, while MogGlasses stays set.
        p.m_150109_().items[p.m_150109_().selected] = ItemStack.EMPTY;
        assertEquals(0.08, worn - MogItems.gear(p, 3), 1e-9);
        host.fastForward(20);
        assertFalse(client().m_128471_("MogGlassesView"));
        assertFalse(host.strings().stream().anyMatch(s -> s.contains("▰ ▰")));
        assertTrue(data().m_128471_("MogGlasses"));
    }

    @Test
    void walkingCountsGroundedStepsUpToTheDailyGoal() {
        ServerLevel overworld = host.server.m_129880_(Level.f_46428_);
        // Moves day time to the start of the next 24000-tick day, so the walk begins that day at
        // zero.
        overworld.setTimes(now(), (overworld.m_46468_() / 24000 + 1) * 24000);
        host.fastForward(1);
        // Four grounded half steps give 2.0. A 1.6 step and a 1.125 climb add nothing, while a 1.5
        // step plus a half step down 1.0 reach 4.0.
        for (int i = 0; i < 4; i++) move(0.5, 0);
        assertEquals(2.0, walk(), 1e-9);
        move(1.6, 0);
        move(0.5, 1.125);
        assertEquals(2.0, walk(), 1e-9, "a jump or a climb");
        move(1.5, 0);
        move(0.5, -1.0);
        assertEquals(4.0, walk(), 1e-9);
        Entity pig = host.spawn("minecraft:pig", -6, 64, -6);
        // Each flag is set for one step and then reset, and flying, riding, water and air steps
        // all leave 4.0.
        p.m_150110_().f_35935_ = true; move(0.5, 0); p.m_150110_().f_35935_ = false;
        p.vehicle = pig; move(0.5, 0); p.vehicle = null;
        p.inWater = true; move(0.5, 0); p.inWater = false;
        p.onGround = false; move(0.5, 0); p.onGround = true;
        move(0.5, 0);
        assertEquals(4.0, walk(), 1e-9, "flying, riding, swimming, in the air");
        pig.discard();
        // Puffiness is 1 - walk/500, here 1 - 4/500.
        assertEquals(1 - 4.0 / 500, MogLifestyle.puffiness(p), 1e-9);
        // 499.8 plus a half step is capped at 500; the goal message appears once and both the
        // penalty and the client's puffiness view become zero.
        data().m_128347_("MogWalk", 499.8);
        move(0.5, 0);
        assertEquals(500, walk());
        assertEquals("[action bar] 500 blocks walked: no puffiness today", last());
        assertEquals(0, MogLifestyle.penalty(p));
        assertEquals(0.0, client().m_128459_("MogPuffView"));
        int shown = p.messages.size();
        move(0.5, 0);
        assertEquals(shown, p.messages.size());
        // A full day later the walk is 0 and puffiness 1 again.
        overworld.setTimes(now(), overworld.m_46468_() + 24000);
        host.fastForward(1);
        assertEquals(0, walk());
        assertEquals(1, MogLifestyle.puffiness(p));
    }

    @Test
    void actionsToggleAndSetFocusOncePer4TicksButNotInADuel() {
        // Trace: accepted at T, refused at T+1 and T+3, accepted at T+4, so actions need 4 ticks
        // between them.
        act(0, 0);
        assertTrue(data().m_128471_("MogDisabled"));
        assertEquals("[action bar] Mogging OFF", last());
        act(0, 0);
        host.fastForward(1);
        act(0, 0);
        assertTrue(data().m_128471_("MogDisabled"), "one action per 4 ticks");
        act(0, 0);
        assertFalse(data().m_128471_("MogDisabled"));
        assertEquals("[action bar] Mogging ON", last());
        host.fastForward(3);
        // Kind 1 stores focus 3 on both sides, and a later value of 6 leaves it at 3.
        act(1, 3);
        assertEquals(3, data().m_128451_("MogFocus"));
        assertEquals(3, client().m_128451_("MogFocus"));
        host.fastForward(3);
        act(1, 6);
        assertEquals(3, data().m_128451_("MogFocus"));
        Entity z = duel();
        // Inside a duel the toggle is refused.
        act(0, 0);
        assertFalse(data().m_128471_("MogDisabled"), "refused in a duel");
        z.discard();
        host.fastForward(1);
    }
}
