// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted before a living entity is hurt; canceling it stops the damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); this.source = source; }
    public boolean isCancelable() { return true; }
    public DamageSource getSource() { return source; }
}
