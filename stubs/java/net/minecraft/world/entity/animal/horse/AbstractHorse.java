// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a horse that can be tamed or owned.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Mob implements OwnableEntity {
    public boolean tamed;
    public UUID owner;
    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }
    public boolean m_30614_() { return tamed; }
    public UUID m_21805_() { return owner; }
}
