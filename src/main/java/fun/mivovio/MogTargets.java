/*
 * Picks which entities a player may target and measures how far along the player's short look ray
 * a target's box is struck. bossHitDistance clips the ray against the entity's box, or against
 * each part of an EnderDragon, using hitDistance. It then casts the same ray against block
 * colliders and discards the hit when a block lies nearer. allowed combines the pet and boss
 * checks with a per-entity persistent "MogEgo" count.
 */
package fun.mivovio;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MogTargets {
    /** Distance along the player's 10-block look ray to the entity, or infinity if missed or blocked by a block. */
    public static double bossHitDistance(Player player, LivingEntity entity) {
        Vec3 start = player.m_146892_(), end = start.m_82549_(player.m_20154_().m_82490_(10.0));
        double best = Double.POSITIVE_INFINITY;
        // For a dragon the ray counts if it strikes any part, keeping the nearest one; the else
        // belongs to the if, so other entities use their own box.
        if (entity instanceof EnderDragon dragon) for (EnderDragonPart part : dragon.m_31156_()) best = Math.min(best, hitDistance(start, end, part.m_20191_()));
        else best = hitDistance(start, end, entity.m_20191_());
        // When no box was struck the result is already infinity, so the block ray cast is skipped.
        if (!Double.isFinite(best)) return best;
        BlockHitResult wall = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A block must be more than 0.001 nearer to block the target: with the box at 5.0 and a
        // wall at 4.9995, 4.9995 + 0.001 is not below 5.0, so 5.0 is returned.
        return wall.m_6662_() != HitResult.Type.MISS && start.m_82554_(wall.m_82450_()) + 0.001 < best ? Double.POSITIVE_INFINITY : best;
    }

    private static double hitDistance(Vec3 start, Vec3 end, AABB box) {
        // A ray starting inside the box counts as touching it at distance 0 rather than relying on
        // the clip result.
        if (box.m_82390_(start)) return 0.0;
        return box.m_82371_(start, end).map(start::m_82554_).orElse(Double.POSITIVE_INFINITY);
    }

    public static boolean pet(Entity e) { return e instanceof OwnableEntity o && o.m_21805_() != null || e instanceof TamableAnimal t && t.m_21824_() || e instanceof AbstractHorse h && (h.m_30614_() || h.m_21805_() != null); }
    /**
     * A boss stays allowed only while its MogEgo value is below 3, so 2 allows it and 3 excludes
     * it; non-bosses skip that check.
     */
    public static boolean allowed(Entity e) { return e instanceof LivingEntity l && (l.m_6084_() && !(e instanceof Player) && !(e instanceof ArmorStand) && !pet(e) && (!boss(e) || e.getPersistentData().m_128451_("MogEgo") < 3)); }
    public static boolean boss(Entity e) { return e instanceof EnderDragon || e instanceof WitherBoss; }
}
