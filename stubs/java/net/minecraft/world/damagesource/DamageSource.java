// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the cause of damage.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity attacker) {
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.values().contains(type); }
}
