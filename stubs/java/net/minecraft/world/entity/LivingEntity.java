// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a living entity: health, hurt and death, effects, equipment.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    private float health;
    private boolean dead;
    public int deathTime;
    public boolean baby, fallFlying;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level); health = type.maxHealth; java.util.Arrays.fill(equipment, ItemStack.EMPTY);
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return m_6095_().maxHealth; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(getMaxHealth(), h)); }
    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean m_6162_() { return baby; }
    public boolean m_21255_() { return fallFlying; }

    /** Posts LivingAttackEvent first; a canceled attack does no damage. Health at 0 means death. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source)) return false;
        // Damage comes straight off health; Minecraft first applies armor and invulnerability
        // ticks and posts Forge's LivingHurtEvent and LivingDamageEvent.
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }
    protected boolean isInvulnerableTo(DamageSource source) { return false; }
    protected boolean bypasses(DamageSource source) { return source.m_269533_(DamageTypeTags.f_268738_); }
    /**
     * No LivingDeathEvent is posted and nothing drops, unlike Forge's death handling.
     */
    public void m_6667_(DamageSource source) { if (dead) return; dead = true; health = 0; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_() || other.m_146892_().m_82554_(m_146892_()) > 128) return false;
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Replaces any effect of the same kind outright, where Minecraft keeps the stronger or longer
     * one.
     */
    public boolean m_7292_(MobEffectInstance e) { effects.put(e.getEffect(), e); return true; }
    public Map<MobEffect, MobEffectInstance> getActiveEffects() { return effects; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void tick() {
        super.tick();
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        f_20883_ = f_20885_ = getYRot();
        if (!m_6084_()) deathTime++;
        effects.values().removeIf(MobEffectInstance::tickDown);
    }

    protected void addAdditionalSaveData(CompoundTag tag) { tag.m_128347_("Health", health); tag.m_128379_("Baby", baby); }
    protected void readAdditionalSaveData(CompoundTag tag) { if (tag.m_128441_("Health")) health = (float) tag.m_128459_("Health"); baby = tag.m_128471_("Baby"); }
}
