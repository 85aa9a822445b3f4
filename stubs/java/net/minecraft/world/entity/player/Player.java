// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player with inventory, abilities and item cooldowns.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public boolean spectator;

    protected Player(Level level, GameProfile profile) { super(EntityType.PLAYER, level); this.profile = profile; m_20084_(profile.id()); }

    public GameProfile m_36316_() { return profile; }
    public Component m_7755_() { return Component.m_237113_(profile.name()); }
    public Inventory m_150109_() { return inventory; }
    public void setInventory(Inventory inventory) { this.inventory = inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.instabuild; }
    public boolean m_5833_() { return spectator; }
    public abstract void m_5661_(Component message, boolean actionBar);
    public boolean m_36356_(ItemStack stack) { return inventory.add(stack); }
    /** Throws the stack from the eyes; the item entity lands in the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean thrower) {
        if (stack.m_41619_()) return null;
        // Unlike Minecraft, the item gets no throw motion or pickup delay, and the thrower flag is
        // ignored.
        ItemEntity item = new ItemEntity(m_9236_(), stack.m_41777_());
        item.setPos(m_20185_(), m_20188_() - 0.3, m_20189_());
        m_9236_().addFreshEntity(item);
        return item;
    }
    /**
     * Unlike Minecraft, this does not check the game rules that turn off drowning, fall, fire or
     * freeze damage.
     */
    protected boolean isInvulnerableTo(DamageSource source) { return (m_7500_() || spectator) && !bypasses(source); }
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.get(slot); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.set(slot, stack); }
    public void tick() { super.tick(); cooldowns.tick(); }
}
