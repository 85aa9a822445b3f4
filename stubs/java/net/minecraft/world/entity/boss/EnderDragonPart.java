// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a part of the ender dragon; hurting it hurts the dragon.
package net.minecraft.world.entity.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;

public class EnderDragonPart extends Entity {
    public final EnderDragon f_31010_;
    public final String name;
    private final float width, height;
    public EnderDragonPart(EnderDragon parent, String name, float width, float height) { super(parent.m_6095_(), parent.m_9236_()); f_31010_ = parent; this.name = name; this.width = width; this.height = height; }
    public float m_20205_() { return width; }
    public float m_20206_() { return height; }
    public AABB m_20191_() { double w = width / 2; return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + height, m_20189_() + w); }
    /**
     * Unlike Minecraft, this skips the part's invulnerability check and always forwards the damage
     * to the dragon.
     */
    public boolean m_6469_(DamageSource source, float amount) { return f_31010_.m_31120_(this, source, amount); }
    public boolean m_6084_() { return f_31010_.m_6084_(); }
}
