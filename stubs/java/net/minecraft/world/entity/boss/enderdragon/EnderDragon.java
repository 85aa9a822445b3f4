// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the ender dragon, hovering in place, with its parts around it.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob {
    public final EnderDragonPart f_31080_;
    private final EnderDragonPart[] parts;
    private EndDragonFight fight;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        f_31080_ = new EnderDragonPart(this, "head", 1, 1);
        parts = new EnderDragonPart[]{f_31080_, new EnderDragonPart(this, "neck", 3, 3), new EnderDragonPart(this, "body", 5, 3), new EnderDragonPart(this, "tail", 2, 2), new EnderDragonPart(this, "tail", 2, 2), new EnderDragonPart(this, "tail", 2, 2), new EnderDragonPart(this, "wing", 4, 2), new EnderDragonPart(this, "wing", 4, 2)};
        placeParts();
    }
    public EnderDragonPart[] m_31156_() { return parts; }
    public EndDragonFight m_31158_() { return fight; }
    public void setDragonFight(EndDragonFight fight) { this.fight = fight; }
    public Vec3 m_31174_(float partial) { return m_20154_(); }
    public void setPos(double x, double y, double z) { super.setPos(x, y, z); if (parts != null) placeParts(); }
    public void m_146922_(float v) { super.m_146922_(v); if (parts != null) placeParts(); }

    /** Head and neck ahead of the body, tail behind, wings to the sides, all along the dragon's yaw. */
    private void placeParts() {
        Vec3 f = new Vec3(-Math.sin(Math.toRadians(getYRot())), 0, Math.cos(Math.toRadians(getYRot()))), r = new Vec3(-f.f_82481_, 0, f.f_82479_);
        double[][] at = {{6.5, 0, 1}, {4.5, 0, 0}, {0, 0, 0}, {-4, 0, 0}, {-6, 0, 0}, {-8, 0, 0}, {0, 4.5, 2}, {0, -4.5, 2}};
        for (int i = 0; i < parts.length; i++) { Vec3 p = m_20182_().m_82549_(f.m_82490_(at[i][0])).m_82549_(r.m_82490_(at[i][1])).m_82520_(0, at[i][2], 0); parts[i].setPos(p.f_82479_, p.f_82480_, p.f_82481_); parts[i].setLevel(m_9236_()); }
    }
    public boolean m_6469_(DamageSource source, float amount) { return m_31120_(parts[2], source, amount); }
    /** Damage through a part other than the head is cut to a quarter plus one, as in Minecraft. */
    public boolean m_31120_(EnderDragonPart part, DamageSource source, float amount) {
        if (part != f_31080_) amount = amount / 4 + Math.min(amount, 1);
        return super.m_6469_(source, amount);
    }
    public void tick() { super.tick(); parts[0].f_19797_ = f_19797_; }
}
