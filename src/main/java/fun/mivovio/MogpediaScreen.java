/*
 * Draws a seven-tab reference screen on a fixed 480 by 280 canvas scaled to fit the window, and
 * maps clicks and keys back into that canvas to switch tabs, pick entries or change the stat
 * focus. The render method paints the frame and tab list, then calls one section drawer chosen by
 * tab. The mouse handler repeats the same coordinates, so layout numbers in the two must change
 * together. tab and index are shared by drawing and input, and a focus change updates
 * ClientDuel.focus and is sent to the server.
 */
package fun.mivovio;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MogpediaScreen extends Screen {
    private final Screen parent;
    /**
     * index means the item slot on the items tab (0 to 4) and the mob slot on the mobs tab (0 to
     * 19), which is why switching tabs resets it to 0; zoom, ox and oy are set in m_7856_.
     */
    private int tab, index; private float zoom; private int ox, oy;
    /**
     * Caches one created entity per mob index so the portrait is not rebuilt every frame.
     */
    private final Map<Integer, LivingEntity> specimens = new HashMap<>();
    private final PortraitRenderer portraits = new PortraitRenderer();
    private static final String[] TABS = {"profile", "battle", "items", "mobs", "growth", "history", "commands"};
    /**
     * Entries line up with the order returned by items(), so IDS[index] gives the text key for the
     * item shown at that index.
     */
    private static final String[] IDS = {"magnifying_glass", "mewing_gum", "comb", "sunglasses", "mogging_manual"};
    /**
     * A position here is the index used for the mob.N text keys, and positions 14 and 15 get the
     * boss rule box in mob().
     */
    private static final EntityType<?>[] TYPES = {EntityType.f_20557_, EntityType.f_20510_, EntityType.f_20520_, EntityType.f_20457_, EntityType.f_20492_, EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20558_, EntityType.f_20479_, EntityType.f_20566_, EntityType.f_20460_, EntityType.f_20551_, EntityType.f_20453_, EntityType.f_217015_, EntityType.f_20496_, EntityType.f_20565_, EntityType.f_20511_, EntityType.f_20531_, EntityType.f_20499_, EntityType.f_20452_};

    public MogpediaScreen(Screen parent) { super(Component.m_237113_("MOGPEDIA")); this.parent = parent; }
    /**
     * zoom is the smaller of the two axis ratios so the whole canvas fits, and ox, oy centre it;
     * for a 960 by 700 window zoom is 2, ox 0 and oy 70.
     */
    @Override protected void m_7856_() { zoom = Math.min(f_96543_ / 480f, f_96544_ / 280f); ox = (int) ((f_96543_ - 480f * zoom) / 2); oy = (int) ((f_96544_ - 280f * zoom) / 2); }
    @Override public boolean m_7043_() { return false; }
    private String tr(String k) { return Component.m_237115_("mogpedia." + k).getString(); }
    private Item[] items() { return new Item[]{MogItems.MAGNIFIER.get(), MogItems.GUM.get(), MogItems.COMB.get(), MogItems.SUNGLASSES.get(), MogItems.MANUAL.get()}; }
    private void text(GuiGraphics g, String s, int x, int y, int c) { g.m_280056_(f_96547_, s, x, y, c, false); }
    /**
     * Wraps the translated text to width w and advances 12 canvas pixels per wrapped line.
     */
    private void paragraph(GuiGraphics g, String key, int x, int y, int w) { for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_("mogpedia." + key), w)) { g.m_280649_(f_96547_, line, x, y, 0xFFC7CED9, false); y += 12; } }
    private void card(GuiGraphics g, int x, int y, int w, int h) { g.m_280509_(x, y, x + w, y + h, 0xFF181E29); g.m_280509_(x, y, x + w, y + 1, 0xFF455266); }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        // The pose is pushed, translated by ox, oy and scaled by zoom so every later coordinate is
        // in canvas units; it is popped before super draws.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xEE070A10); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(ox, oy, 0); g.m_280168_().m_85841_(zoom, zoom, 1);
        g.m_280509_(0, 0, 480, 280, 0xFF0C1018); g.m_280509_(0, 0, 480, 3, 0xFFE34B60); text(g, "MOGPEDIA", 16, 15, 0xFFF4F6FC); text(g, tr("subtitle"), 130, 15, 0xFF8290A7); text(g, "×", 459, 13, 0xFFE8EDF5);
        for (int i = 0; i < TABS.length; i++) { g.m_280509_(10, 43 + i * 32, 109, 71 + i * 32, i == tab ? 0xFF30384A : 0xFF171D29); if (i == tab) g.m_280509_(10, 43 + i * 32, 13, 71 + i * 32, 0xFFE34B60); text(g, tr(TABS[i]), 20, 53 + i * 32, i == tab ? 0xFFFFFFFF : 0xFFA8B4C8); }
        text(g, tr("footer"), 15, 268, 0xFF6D7A91);
        // Sections are drawn only when a local player exists, since profile and history read that
        // player's data.
        LocalPlayer p = f_96541_.f_91074_; if (p != null) switch (tab) { case 0 -> profile(g, p); case 1 -> battle(g); case 2 -> item(g); case 3 -> mob(g); case 4 -> growth(g); case 5 -> history(g); case 6 -> commands(g); }
        g.m_280168_().m_85849_(); super.m_88315_(g, mx, my, dt);
    }
    /**
     * The walk bar fills 327 pixels times the walk fraction, capped at full; the label shows a
     * fixed 500 while the fill uses MogLifestyle.WALK_GOAL.
     */
    private void profile(GuiGraphics g, LocalPlayer p) { var f = LooksProfile.forPlayer(p); card(g, 121, 43, 125, 166); portraits.draw(g, p, 125, 47, 242, 187, ClientDuel.angle, false); text(g, f.rank(), 130, 194, 0xFFFFD0D6); text(g, tr("current") + "  " + fmt(f.score), 259, 49, 0xFFFFFFFF); text(g, tr("peak") + "  " + fmt(LooksProfile.peak(p)), 259, 64, 0xFF9DABBE); double[] s = f.stats(); for (int i = 0; i < 6; i++) { int y = 87 + i * 19; boolean focused = i == ClientDuel.focus; g.m_280509_(257, y - 3, 466, y + 14, focused ? 0xFF6B1F30 : 0xFF171D27); if (focused) g.m_280509_(257, y - 3, 261, y + 14, 0xFFFF3048); text(g, (focused ? "> " : "") + Component.m_237115_("mog.stat." + i).getString(), 263, y, focused ? 0xFFFFE9ED : 0xFFB4C0D0); text(g, fmt(s[i]), 431, y, focused ? 0xFFFF3048 : 0xFFF07886); } paragraph(g, "focus_hint", 257, 201, 209); int walk = (int) p.getPersistentData().m_128459_("MogWalk"); text(g, tr("walk") + "  " + walk + " / 500", 130, 224, 0xFF8FBEDC); g.m_280509_(130, 238, 457, 242, 0xFF242D3C); g.m_280509_(130, 238, 130 + (int)(327 * Math.min(1, walk / MogLifestyle.WALK_GOAL)), 242, 0xFF69DFA6); text(g, tr("walk_penalty") + " -" + fmt(MogLifestyle.penalty(p)), 130, 249, 0xFF8E9DB5); }
    /**
     * The demo loops every 4000 ms: at t = 1000, x is 0.25, the sweep line sits at 132 + 160 = 292
     * and the marker moves 50·sin(π/4) ≈ 35 pixels; the caption changes at 2000 and 2800 ms.
     */
    private void battle(GuiGraphics g) { card(g, 121, 43, 345, 91); long t = System.currentTimeMillis() % 4000; double x = t / 4000.0; text(g, tr("battle_title"), 132, 51, 0xFFFFFFFF); int sx = 132 + (int) (320 * Math.min(1, x * 2)); g.m_280509_(sx, 69, sx + 2, 119, 0xFF62F5A1); g.m_280509_(133, 79, 286, 84, 0xFF356DD8); g.m_280509_(296, 79, 450, 84, 0xFFDD4357); int w = (int) (50 * Math.sin(x * Math.PI)); g.m_280509_(273 + w, 76, 278 + w, 87, 0xFFFAFAFF); text(g, t < 2000 ? tr("battle_choose") : t < 2800 ? "BASE → FINAL" : "MOGGED", 143, 105, 0xFFFFD8DF); paragraph(g, "battle_body", 130, 145, 323); text(g, ClientKeys.ANGLES[0].m_90863_().getString() + " / " + ClientKeys.ANGLES[1].m_90863_().getString() + " / " + ClientKeys.ANGLES[2].m_90863_().getString() + " - " + tr("angles"), 130, 217, 0xFFFFFFFF); text(g, ClientKeys.TOGGLE.m_90863_().getString() + " - " + tr("toggle"), 130, 231, 0xFF96A8C7); text(g, ClientKeys.MANUAL.m_90863_().getString() + " - MOGPEDIA", 130, 245, 0xFF96A8C7); }
    /**
     * The recipe list is chosen by index, and the default branch covers index 4.
     */
    private void item(GuiGraphics g) { Item[] all = items(); for (int i = 0; i < all.length; i++) { int x = 125 + i * 67; card(g, x, 43, 60, 31); if (i == index) g.m_280509_(x, 72, x + 60, 74, 0xFFE34B60); g.m_280480_(new ItemStack(all[i]), x + 21, 50); } card(g, 124, 84, 65, 68); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(141, 98, 0); g.m_280168_().m_85841_(2, 2, 1); g.m_280480_(new ItemStack(all[index]), 0, 0); g.m_280168_().m_85849_(); text(g, new ItemStack(all[index]).m_41786_().getString(), 202, 89, 0xFFFFFFFF); paragraph(g, "item." + IDS[index], 202, 107, 254); text(g, tr("recipe"), 132, 177, 0xFFEAF0FA); Item[] r = switch (index) { case 0 -> new Item[]{Items.f_41904_, Items.f_151052_, Items.f_42398_}; case 1 -> new Item[]{Items.f_42518_, Items.f_42501_}; case 2 -> new Item[]{Items.f_151052_, Items.f_42398_}; case 3 -> new Item[]{Items.f_151011_, Items.f_151011_, Items.f_151052_}; default -> new Item[]{Items.f_42517_, Items.f_42516_}; }; for (int i = 0; i < r.length; i++) { card(g, 132 + i * 43, 197, 32, 32); g.m_280480_(new ItemStack(r[i]), 140 + i * 43, 205); if (i < r.length - 1) text(g, "+", 169 + i * 43, 209, 0xFF98A9BF); } text(g, "→", 279, 208, 0xFFFFFFFF); card(g, 305, 197, 32, 32); g.m_280480_(new ItemStack(all[index]), 313, 205); text(g, tr("shapeless"), 132, 243, 0xFF8495AE); }
    /**
     * A type that does not create a LivingEntity yields null, which computeIfAbsent does not
     * store, so creation is retried on each frame and no portrait is drawn.
     */
    private void mob(GuiGraphics g) { LivingEntity e = specimens.computeIfAbsent(index, i -> { Entity raw = TYPES[i].m_20615_(f_96541_.f_91073_); return raw instanceof LivingEntity living ? living : null; }); card(g, 124, 43, 144, 183); if (e != null) { portraits.draw(g, e, 128, 48, 264, 213, 1, true); text(g, e.m_7755_().getString(), 135, 212, 0xFFFFFFFF);} text(g, tr("mob." + index + ".title"), 281, 49, 0xFFFFBAC5); paragraph(g, "mob." + index, 281, 71, 176); if (index == 14 || index == 15) { g.m_280509_(279, 147, 459, 222, 0xFF24151A); g.m_280509_(279, 147, 283, 222, 0xFFFF3048); paragraph(g, "boss_rule", 289, 155, 162); } else paragraph(g, "mob_warning", 281, 169, 176); text(g, "◀", 138, 241, 0xFFFFFFFF); text(g, (index + 1) + " / " + TYPES.length, 184, 241, 0xFFB3BFD1); text(g, "▶", 245, 241, 0xFFFFFFFF); }
    private void growth(GuiGraphics g) { text(g, tr("growth_title"), 130, 48, 0xFFFFFFFF); card(g, 124, 66, 341, 70); paragraph(g, "growth_progress", 133, 75, 322); card(g, 124, 145, 341, 54); paragraph(g, "growth_death", 133, 152, 322); card(g, 124, 208, 341, 46); paragraph(g, "growth_walk", 133, 216, 322); }
    /**
     * Only the first row of MogHistory is shown; the button drawn at the bottom is hit-tested in
     * m_6375_ to open HistoryScreen.
     */
    private void history(GuiGraphics g) { ListTag rows = f_96541_.f_91074_.getPersistentData().m_128437_("MogHistory", 10); text(g, tr("last_fight"), 130, 48, 0xFFFFFFFF); if (rows.isEmpty()) { paragraph(g, "history_empty", 130, 75, 320); return; } CompoundTag r = rows.m_128728_(0); card(g, 124, 69, 341, 77); text(g, r.m_128461_("name"), 136, 81, 0xFFB9C6DA); text(g, r.m_128461_("outcome"), 136, 102, 0xFFFF6C83); text(g, fmt(r.m_128459_("ps")) + "  VS  " + fmt(r.m_128459_("ms")), 312, 103, 0xFFFFFFFF); paragraph(g, r.m_128471_("win") ? "history_win" : "history_loss", 132, 160, 320); text(g, tr("gain") + " +" + String.format(Locale.ROOT, "%.3f", r.m_128459_("gain")), 132, 210, 0xFF77DDB3); card(g, 130, 232, 319, 22); text(g, tr("history_open"), 142, 239, 0xFFE7ECF5); }
    private void commands(GuiGraphics g) { card(g, 124, 43, 342, 62); text(g, "/mogfast 1 | /mogfast 0", 132, 50, 0xFF89E5B5); paragraph(g, "commands.fast", 132, 66, 323); card(g, 124, 111, 342, 68); text(g, "/mogdelay <0-5>", 132, 118, 0xFF89E5B5); paragraph(g, "commands.delay", 132, 134, 323); card(g, 124, 185, 342, 77); text(g, "/mogscore <0-10>", 132, 192, 0xFFFFC478); paragraph(g, "commands.score", 132, 208, 323); }
    /**
     * Only the left button is handled, after mapping to canvas units. A click at canvas y 100 on
     * the tab strip selects tab (100 − 43) / 32 = 1. A focus row is 19 high from y 84, so y 197
     * gives row 5, and the min guards the last pixel band. An items click at x 300 picks slot (300
     * − 125) / 67 = 2. The mob arrows wrap both ways, so going back from 0 gives 19.
     */
    @Override public boolean m_6375_(double mx, double my, int b) { if (b != 0) return false; double x = (mx - ox) / zoom, y = (my - oy) / zoom; if (x > 450 && y < 34) { m_7379_(); return true; } if (x >= 10 && x <= 109 && y >= 43 && y < 43 + TABS.length * 32) { tab = Math.min(TABS.length - 1, (int) ((y - 43) / 32)); index = 0; return true; } if (tab == 0 && x >= 257 && x <= 466 && y >= 84 && y < 198) { int f = (int) ((y - 84) / 19); ClientDuel.focus = Math.min(5, f); ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(1, ClientDuel.focus)); ClientSounds.cue("focus_select"); return true; } if (tab == 2 && y >= 43 && y <= 74 && x >= 125 && x < 460) { index = Math.min(4, (int) ((x - 125) / 67)); return true; } if (tab == 3 && y >= 233 && y <= 259) { if (x >= 128 && x <= 163) index = (index + TYPES.length - 1) % TYPES.length; else if (x >= 230 && x <= 266) index = (index + 1) % TYPES.length; return true; } if (tab == 5 && y >= 232 && y <= 254 && x >= 130 && x <= 449) { f_96541_.m_91152_(new HistoryScreen(this)); return true; } return super.m_6375_(mx, my, b); }
    /**
     * Adding 5 modulo 6 steps back by one, so PREV from focus 0 gives 5 and NEXT from 5 gives 0.
     */
    @Override public boolean m_7933_(int key, int scan, int mods) { if (tab == 0 && (ClientKeys.PREV.m_90832_(key, scan) || ClientKeys.NEXT.m_90832_(key, scan))) { ClientDuel.focus = (ClientDuel.focus + (ClientKeys.NEXT.m_90832_(key, scan) ? 1 : 5)) % 6; ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(1, ClientDuel.focus)); return true; } return super.m_7933_(key, scan, mods); }
    /**
     * Closing returns to the screen that opened this one.
     */
    @Override public void m_7379_() { f_96541_.m_91152_(parent); }
    private static String fmt(double d) { return String.format(Locale.ROOT, "%.2f", d); }
}
