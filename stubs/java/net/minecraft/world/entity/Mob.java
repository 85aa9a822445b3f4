// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a mob with AI.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public void m_21557_(boolean v) { noAi = v; }
    public boolean isNoAi() { return noAi; }
}
