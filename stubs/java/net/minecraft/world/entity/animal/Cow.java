// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the Cow mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
}
