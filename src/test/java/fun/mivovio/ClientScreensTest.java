/*
 * Tests the Mogpedia and history screens by clicking at canvas coordinates through page(), which
 * scales the 480 x 280 canvas and centres it. Tabs are 32-unit bands from y 43, focus rows 19-unit
 * bands from y 84, and recipe items 67-unit columns from x 125; each band is hit near both edges.
 * rows() writes synced history entries for the history pages. The last test gathers every string
 * drawn across the screens, including a duel screen and a boss bar, and rejects any raw lang key.
 */
package fun.mivovio;

import static fun.mivovio.ClientRig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 21 and 22 (Mogpedia, history), the Mogpedia hit bands, no raw lang key on any screen of the mod, the 7 s stop. */
class ClientScreensTest {
    /**
     * Looks only at the strings of the latest frame.
     */
    static boolean drawn(String s) { return h.strings().contains(s); }
    static int focus() { return h.player.getPersistentData().m_128451_("MogFocus"); }

    /**
     * Writes n won zombie rows, where row i has mob score 8 - i, and syncs them to the client. Row
     * 6 therefore reads 9.00 vs 2.00.
     */
    static void rows(int n) {
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) {
            CompoundTag r = new CompoundTag();
            r.m_128359_("name", "Mob " + i); r.m_128359_("outcome", "WIN"); r.m_128359_("type", "minecraft:zombie"); r.m_128359_("reward", "WORTHY");
            r.m_128347_("ps", 9); r.m_128347_("ms", 8 - i); r.m_128405_("angle", 1); r.m_128405_("focus", 2); r.m_128379_("win", true);
            list.add(r);
        }
        h.player.getPersistentData().m_128365_("MogHistory", list);
        ModNetwork.sync(h.player); h.fastForward(1);
    }

    @Test
    void mogpediaFromTheInventoryTabsFocusMobsAndClose() {
        up();
        h.openInventory();
        InventoryScreen inv = (InventoryScreen) h.mc.f_91080_;
        // This inventory point opens the Mogpedia; its close button later returns to this same
        // inventory screen.
        h.click(60, 54); h.fastForward(1);
        assertInstanceOf(MogpediaScreen.class, h.mc.f_91080_);
        h.run(4);
        // Canvas y 130 falls in focus band (130 - 84) / 19 = 2.4, so row 2.
        page(300, 130); h.run(4);
        assertEquals(2, focus(), "third focus row");
        // 69 is E and moves the focus up by one; 81 is Q and moves it back down.
        h.pressKey(69, 0); h.run(4);
        assertEquals(3, focus());
        h.pressKey(81, 0); h.run(4);
        assertEquals(2, focus());
        // y 153 is tab (153 - 43) / 32 = 3.4, so tab 3, which lists 20 mobs.
        page(60, 153);
        assertTrue(drawn("1 / 20") && drawn(tr("mogpedia.mob.0.title")));
        // The button at x 140 steps back from the first entry and wraps to the last; the one at x
        // 240 steps forward from the last and wraps to the first.
        page(140, 245);
        assertTrue(drawn("20 / 20"));
        page(240, 245);
        assertTrue(drawn("1 / 20"), "19 wraps to 0");
        page(470, 15);
        assertSame(inv, h.mc.f_91080_);
    }

    @Test
    void historyPagesDetailsAndBackFromTheMogpediaLink() {
        up();
        rows(7);
        MogpediaScreen pedia = new MogpediaScreen(null);
        h.mc.m_91152_(pedia);
        // y = 43 + 5 * 32 + 14 = 217 picks tab 5, which shows the last fight, Mob 0.
        page(60, 43 + 5 * 32 + 14);
        assertTrue(drawn("Mob 0"));
        page(300, 243);
        assertInstanceOf(HistoryScreen.class, h.mc.f_91080_);
        // A history page lists five rows: rows 1 to 5 show, row 6 does not.
        assertTrue(drawn("1  Mob 0 / WIN") && drawn("5  Mob 4 / WIN") && !drawn("6  Mob 5 / WIN"));
        h.click(110, 220); h.fastForward(1);
        // The second page holds rows 6 and 7, and "-" appears among its strings.
        assertTrue(drawn("6  Mob 5 / WIN") && drawn("7  Mob 6 / WIN") && drawn("-"));
        // Clicking a row opens its details: row 6 (Mob 5) has scores 9.00 vs 2.00.
        h.click(200, 80); h.fastForward(1);
        assertTrue(drawn("minecraft:zombie") && drawn(tr("mog.ui.final") + " 9.00 vs 2.00"), h.strings().toString());
        h.click(70, 220); h.fastForward(1);
        assertTrue(drawn("1  Mob 0 / WIN"));
        // The back link returns to the same Mogpedia screen that opened the history.
        h.click(320, 220);
        assertSame(pedia, h.mc.f_91080_);
    }

    @Test
    void mogpediaClickBandsMapToTheirTabRowAndItem() {
        up();
        h.mc.m_91152_(new MogpediaScreen(null));
        String[] marks = {tr("mog.stat.0"), tr("mogpedia.battle_title"), tr("mogpedia.recipe"), "1 / 20", tr("mogpedia.growth_title"), tr("mogpedia.last_fight"), "/mogdelay <0-5>"};
        // Tabs are tried from last to first, at +1 and +30 inside each band; exactly one mark,
        // that tab's own, must be drawn.
        for (int i = 6; i >= 0; i--) for (int dy : new int[] {1, 30}) {
            page(60, 43 + 32 * i + dy);
            for (int j = 0; j < 7; j++) assertEquals(i == j, h.strings().stream().anyMatch(marks[j]::equals), "tab " + i + " at +" + dy + ", mark " + j);
        }
        for (int f = 5; f >= 0; f--) for (int dy : new int[] {1, 18}) { page(300, 84 + 19 * f + dy); assertEquals(f, ClientDuel.focus); }
        // Tab 2 holds the recipe items; each column is hit at +1 and +66.
        page(60, 43 + 2 * 32 + 10);
        var items = new net.minecraft.world.item.Item[] {MogItems.MAGNIFIER.get(), MogItems.GUM.get(), MogItems.COMB.get(), MogItems.SUNGLASSES.get(), MogItems.MANUAL.get()};
        for (int i = 4; i >= 0; i--) for (int dx : new int[] {1, 66}) { page(125 + 67 * i + dx, 60); assertTrue(drawn(new ItemStack(items[i]).m_41786_().getString()), "item " + i); }
    }

    @Test
    void noScreenDrawsARawLangKeyAndTheDuelScreenStopsAt7s() {
        up();
        rows(3);
        // Chewing, a comb value of 1 << 30 and a peak of 10 are set so the chewing, groomed and
        // growth texts get drawn too.
        h.player.getPersistentData().m_128379_("MogChewing", true); h.player.getPersistentData().m_128356_("MogComb", 1 << 30); h.player.getPersistentData().m_128347_("MogPeak", 10);
        ModNetwork.sync(h.player);
        seen.clear();
        h.mc.m_91152_(new MogpediaScreen(null));
        // The text of all seven tabs, then all 20 mob pages of tab 3, and a history detail are
        // collected.
        for (int t = 0; t < 7; t++) { page(60, 43 + 32 * t + 10); seen.addAll(h.strings()); }
        page(60, 43 + 3 * 32 + 10);
        for (int m = 0; m < 20; m++) { page(240, 245); seen.addAll(h.strings()); }
        h.mc.m_91152_(new HistoryScreen(null)); h.click(200, 60); h.fastForward(1); seen.addAll(h.strings());
        CompoundTag t = new CompoundTag();
        // A locked, won boss clash at round 1, aimed at the player itself, so the duel screen
        // draws its boss and clash texts.
        t.m_128379_("boss", true); t.m_128405_("round", 1); t.m_128379_("clash", true); t.m_128379_("win", true); t.m_128347_("ps", 9.5); t.m_128347_("ms", 4);
        t.m_128405_("target", h.mc.f_91074_.m_19879_());
        StartDuelPacket p = new StartDuelPacket(t);
        p.locked = true;
        h.mc.m_91152_(new DuelScreen(h.mc.f_91074_, h.mc.f_91074_, p));
        long t0 = System.nanoTime();
        assertTrue(until(170, () -> h.mc.f_91080_ == null) > 0);
        // The duel screen never receives a result, yet it closes on its own after about 7 s.
        assertTrue(System.nanoTime() - t0 > 6_900_000_000L, "hard stop at 7 s");
        UUID bar = UUID.randomUUID();
        // An ego count for a new boss-bar UUID, so the bar drawn below shows its ego text.
        ClientEvents.dragonEgo.put(bar, 2);
        h.fastForward(1);
        h.mc.bossBars.add(new LerpingBossEvent(bar, Component.m_237113_("Dragon")));
        h.mc.render(); seen.addAll(h.strings());
        for (String k : new String[] {"mog.confirm", "mog.ui.clash", "mog.boss.open", "mog.no_chance", "mog.chewing", "mog.groomed", "mog.ui.ego_broken", "mog.ui.remogging"})
            assertTrue(seen.stream().anyMatch(s -> s.contains(tr(k))), k + " drawn");
        // After all of the above, no drawn string may still hold a raw mog. or mogpedia. key.
        assertEquals(java.util.List.of(), seen.stream().filter(s -> s.contains("mog.") || s.contains("mogpedia.")).distinct().toList());
    }
}
