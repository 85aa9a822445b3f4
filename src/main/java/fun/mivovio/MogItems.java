/*
 * Registers five items in the mivovio namespace, each acting only on the logical server. The
 * manual, magnifier and gum delegate to ModNetwork, LooksProfile/MogRules and MogLifestyle. The
 * comb and sunglasses write timed or toggled values into the player's persistent data and then
 * resync through ModNetwork.sync. Every action also plays a named sound from MogSounds.EVENTS.
 * gear reads the same persistent keys back as a small score bonus for a chosen focus, and glasses
 * adds an inventory check to the stored toggle.
 */
package fun.mivovio;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MogItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mivovio");
    /**
     * Only a ServerPlayer triggers the kind-6 reply with an empty tag and the sound; the client's
     * own call just returns the holder.
     */
    public static final RegistryObject<Item> MANUAL = ITEMS.register("mogging_manual", () -> new Item(new Item.Properties().m_41487_(1)) { public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h) { if (p instanceof ServerPlayer sp) { ModNetwork.send(sp, 6, new CompoundTag()); sound(p, "manual_open"); } return InteractionResultHolder.m_19092_(p.m_21120_(h), l.f_46443_); } });
    /**
     * Pets get "OWNED / PROTECTED" instead of a reading. Other mobs show their rank and the name
     * of their highest stat: for stats {5,7,6,4,3,6}, bestFocus returns 1, giving "CHEEKBONES",
     * and bosses get an extra suffix.
     */
    public static final RegistryObject<Item> MAGNIFIER = ITEMS.register("magnifying_glass", () -> new Item(new Item.Properties().m_41487_(1)) { public InteractionResult m_6880_(ItemStack s, Player p, LivingEntity e, InteractionHand h) { if (!p.m_9236_().f_46443_ && !p.m_36335_().m_41519_(this)) { p.m_36335_().m_41524_(this, 20); if (MogTargets.pet(e)) p.m_5661_(Component.m_237113_("OWNED / PROTECTED"), true); else { LooksProfile f = LooksProfile.forMob(e); p.m_5661_(Component.m_237113_(f.rank() + " / " + MogRules.STATS[MogRules.bestFocus(f.stats())] + (MogTargets.boss(e) ? " / BOSS MOG: WIN 3 ROUNDS" : "")), true); } sound(p, "magnifier_scan"); } return InteractionResult.m_19078_(p.m_9236_().f_46443_); } });
    /**
     * The stack is handed to startChewing, which decides whether chewing can begin and whether to
     * remove one gum.
     */
    public static final RegistryObject<Item> GUM = ITEMS.register("mewing_gum", () -> new Item(new Item.Properties().m_41487_(16)) { public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h) { if (p instanceof ServerPlayer sp) MogLifestyle.startChewing(sp, p.m_21120_(h)); return InteractionResultHolder.m_19092_(p.m_21120_(h), l.f_46443_); } });
    /**
     * Key MogComb, duration 1200, cooldown 400. Because it is not consumed, it stacks to 1 and is
     * never used up.
     */
    public static final RegistryObject<Item> COMB = ITEMS.register("comb", () -> new BuffItem("MogComb", 1200, 400, "comb_use", false));
    /**
     * Flipping MogGlasses alone does not give the bonus: glasses() also requires the item to be
     * found in the inventory, so dropping the sunglasses disables them while the flag stays set.
     */
    public static final RegistryObject<Item> SUNGLASSES = ITEMS.register("sunglasses", () -> new Item(new Item.Properties().m_41487_(1)) { public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h) { if (p instanceof ServerPlayer sp && !p.m_36335_().m_41519_(this)) { p.m_36335_().m_41524_(this, 20); boolean on = !p.getPersistentData().m_128471_("MogGlasses"); p.getPersistentData().m_128379_("MogGlasses", on); ModNetwork.sync(sp); sound(p, "sunglasses_equip"); p.m_5661_(Component.m_237113_("SUNGLASSES / " + (on ? "ON" : "OFF")), true); } return InteractionResultHolder.m_19092_(p.m_21120_(h), l.f_46443_); } });
    /**
     * A generic timed buff. The food flag decides both the stack size (16 instead of 1) and
     * whether one item is removed on use.
     */
    private static class BuffItem extends Item {
        final String key; final String sound; final int duration; final int cooldown; final boolean consumed;
        BuffItem(String k, int d, int c, String s, boolean food) { super(new Properties().m_41487_(food ? 16 : 1)); key = k; duration = d; cooldown = c; sound = s; consumed = food; }
        /**
         * The key stores an absolute expiry time rather than a countdown, so no tick is needed to
         * end it. Used at game time 5000 with duration 1200, it stores 6200, and gear counts it
         * while the time is below 6200.
         */
        public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h) { if (p instanceof ServerPlayer sp && !p.m_36335_().m_41519_(this)) { p.getPersistentData().m_128356_(key, l.m_46467_() + duration); p.m_36335_().m_41524_(this, cooldown); if (consumed && !p.m_7500_()) p.m_21120_(h).m_41774_(1); ModNetwork.sync(sp); sound(p, sound); p.m_5661_(Component.m_237113_((consumed ? "CHEWING" : "GROOMED") + " / 60s"), true); } return InteractionResultHolder.m_19092_(p.m_21120_(h), l.f_46443_); }
    }
    public static boolean glasses(Player p) { return p.getPersistentData().m_128471_("MogGlasses") && p.m_150109_().m_36063_(new ItemStack(SUNGLASSES.get())); }
    /**
     * Bonuses add up and are then capped at 0.18. For example, focus 0 with mew, comb and glasses
     * all active gives 0.10 + 0.03 + 0.04 = 0.17, and focus 3 gives 0.04 + 0.03 + 0.08 = 0.15.
     */
    public static double gear(Player p, int focus) { long t = p.m_9236_().m_46467_(); double g = 0; if (p.getPersistentData().m_128454_("MogMewUntil") > t) g += focus == 0 || focus == 1 ? 0.10 : 0.04; if (p.getPersistentData().m_128454_("MogComb") > t) g += focus == 5 ? 0.08 : 0.03; if (glasses(p)) g += focus == 3 ? 0.08 : 0.04; return Math.min(0.18, g); }
    /**
     * n must be a name registered in MogSounds; an unknown name makes EVENTS.get return null and
     * the following get() throw.
     */
    private static void sound(Player p, String n) { p.m_9236_().m_5594_(null, p.m_20183_(), MogSounds.EVENTS.get(n).get(), SoundSource.PLAYERS, 0.25f, 1f); }
}
