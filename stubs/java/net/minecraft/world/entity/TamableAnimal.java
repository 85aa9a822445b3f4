// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a tameable pet (wolf, cat).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob implements OwnableEntity {
    private UUID owner;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    /**
     * Tamed means an owner is set; Minecraft keeps a separate tamed flag.
     */
    public boolean m_21824_() { return owner != null; }
    public UUID m_21805_() { return owner; }
    public void tame(Player p) { owner = p.m_20148_(); }
    protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); if (owner != null) tag.m_128362_("Owner", owner); }
    protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner"); }
}
