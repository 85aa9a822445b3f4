// Stand-in for the host (Minecraft 1.20.1 / Forge 47): damage type tags.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}
    public static final TagKey<DamageType> f_268738_ = new TagKey<>("bypasses_invulnerability", Set.of("out_of_world", "generic_kill"));
}
