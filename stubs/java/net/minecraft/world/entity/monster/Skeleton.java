// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the Skeleton mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Skeleton extends Mob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }
}
