package fun.mivovio;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Server-side event glue for profiles, duels, items and commands. */
public final class CommonEvents {
    /** Syncs the dragon's ego bar to its viewers once per second. */
    @SubscribeEvent
    public static void dragonBar(LivingEvent.LivingTickEvent e) {
        // DragonEgoBar sends only changed counts, so this 20-tick cadence caps how long the client
        // label can lag.
        if (e.getEntity() instanceof EnderDragon d && !d.m_9236_().f_46443_ && d.f_19797_ % 20 == 0) DragonEgoBar.sync(d);
    }
    /**
     * Forgetting the player makes the next sync resend the count even if it hasn't changed.
     */
    @SubscribeEvent public static void clearDragonBar(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) DragonEgoBar.forget(p); }
    /** Bosses ignore attacks while their ego is depleted, except damage in the exempt tag. */
    @SubscribeEvent
    public static void bossEgoShield(LivingAttackEvent e) {
        // The <= 0 test also covers negative ego values.
        if (MogTargets.boss(e.getEntity()) && e.getEntity().getPersistentData().m_128451_("MogEgo") <= 0 && !e.getSource().m_269533_(DamageTypeTags.f_268738_)) e.setCanceled(true);
    }

    /** Using the magnifier on a living entity runs its interaction and cancels the event. */
    @SubscribeEvent
    public static void inspect(PlayerInteractEvent.EntityInteract e) {
        if (e.getItemStack().m_150930_(MogItems.MAGNIFIER.get()) && e.getTarget() instanceof LivingEntity target) {
            // Canceling stops the default interaction from also running, and the item's own result
            // is reported instead.
            e.setCancellationResult(MogItems.MAGNIFIER.get().m_6880_(e.getItemStack(), e.getEntity(), target, e.getHand()));
            e.setCanceled(true);
        }
    }

    // Copies Looks/Mog data to the new player; death also clears active lifestyle state and applies the profile setback.
    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone e) {
        CompoundTag from = e.getOriginal().getPersistentData();
        CompoundTag to = e.getEntity().getPersistentData();
        // Only keys with a Looks or Mog prefix carry over. Everything else in persistent data is
        // left behind.
        for (String k : from.m_128431_()) if (k.startsWith("Looks") || k.startsWith("Mog")) to.m_128365_(k, from.m_128423_(k).m_6426_());
        if (e.isWasDeath()) {
            // deathSetback sees the copied data without the chewing and mewing keys, but still
            // with MogGum and MogComb, which are removed only after it.
            to.m_128473_("MogChewing"); to.m_128473_("MogChewTicks"); to.m_128473_("MogMewUntil"); LooksProfile.deathSetback(e.getEntity()); to.m_128473_("MogGum"); to.m_128473_("MogComb");
        }
        // The duel is cleared against the original player object, not the new one.
        if (e.getOriginal() instanceof ServerPlayer p) DuelService.clear(p);
    }
    /** Gives the manual once, grants recipes and syncs the profile on login. */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        LooksProfile.forPlayer(p);
        if (!p.getPersistentData().m_128471_("MogManualGiven")) {
            ItemStack book = new ItemStack(MogItems.MANUAL.get());
            // If adding to the inventory fails, the book is dropped instead, so the flag below is
            // set either way and the book is never given twice.
            if (!p.m_36356_(book)) p.m_36176_(book, false);
            p.getPersistentData().m_128379_("MogManualGiven", true);
        }
        MogLifestyle.grantRecipes(p);
        ModNetwork.sync(p);
    }
    /** Resyncs the profile after respawn. */
    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) ModNetwork.sync(p);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        // A dimension change ends any duel and regrants recipes before the profile resync.
        if (e.getEntity() instanceof ServerPlayer p) { DuelService.clear(p); MogLifestyle.grantRecipes(p); ModNetwork.sync(p); }
    }
    // Send persistent cosmetics to clients that start tracking another player.
    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking e) {
        // Kind 5 is the cosmetic reply the client applies to the tracked player's profile, glasses
        // and puff data.
        if (e.getEntity() instanceof ServerPlayer watcher && e.getTarget() instanceof ServerPlayer target)
            ModNetwork.send(watcher, 5, ModNetwork.cosmeticData(target));
    }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) DuelService.clear(p); }

    /** /mogscore &lt;value&gt; (permission level 2): sets the executing player's score between 0 and 10. */
    @SubscribeEvent
    public static void commands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.m_82127_("mogscore").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0, 10)).executes(c -> { ServerPlayer p = c.getSource().m_81375_(); DuelService.clear(p); LooksProfile.setPlayerScore(p, DoubleArgumentType.getDouble(c, "value")); ModNetwork.sync(p); return 1; })));
    }
}
