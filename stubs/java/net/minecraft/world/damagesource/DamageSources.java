// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Types here are bare names, not registered damage types.
 */
public class DamageSources {
    public DamageSource m_269075_(Player p) { return new DamageSource("player", p); }
    public DamageSource m_269333_(LivingEntity e) { return new DamageSource("mob", e); }
    public DamageSource genericKill() { return new DamageSource("generic_kill", null); }
    public DamageSource generic() { return new DamageSource("generic", null); }
}
