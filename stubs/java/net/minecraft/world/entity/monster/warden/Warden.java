// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the Warden mob.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level); }
}
