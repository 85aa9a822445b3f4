// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a level: its entities, solid blocks and clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld"), f_46429_ = key("the_nether"), f_46430_ = key("the_end");
    private static ResourceKey<Level> key(String id) { return ResourceKey.create("dimension", new ResourceLocation("minecraft", id)); }

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final Set<BlockPos> solid;
    protected long gameTime, dayTime;

    protected Level(boolean client, ResourceKey<Level> dimension, Set<BlockPos> solid) { f_46443_ = client; this.dimension = dimension; this.solid = solid; }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setTimes(long game, long day) { gameTime = game; dayTime = day; }
    public Entity m_6815_(int id) { return entities.get(id); }
    public Collection<Entity> entities() { return new ArrayList<>(entities.values()); }
    /**
     * Unlike Minecraft, this returns nothing and posts no join event, while Minecraft's version
     * returns a boolean and can refuse the entity.
     */
    public void addFreshEntity(Entity e) { e.setLevel(this); entities.put(e.m_19879_(), e); }
    public void removeEntity(Entity e) { entities.remove(e.m_19879_()); }
    public void setSolid(BlockPos pos) { solid.add(pos); }
    public Set<BlockPos> solidBlocks() { return solid; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (cls.isInstance(e) && e.m_20191_().intersects(box) && filter.test((T) e)) out.add((T) e);
        return out;
    }

    /** The nearest solid block on the segment, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext c) {
        // Unlike Minecraft, this ignores the context's block, fluid and entity settings and tests
        // every solid block as a full cube.
        Vec3 best = null;
        for (BlockPos p : solid) {
            var hit = new AABB(p.x(), p.y(), p.z(), p.x() + 1, p.y() + 1, p.z() + 1).m_82371_(c.from(), c.to());
            if (hit.isPresent() && (best == null || hit.get().m_82554_(c.from()) < best.m_82554_(c.from()))) best = hit.get();
        }
        return new BlockHitResult(best == null ? c.to() : best, best == null);
    }

    public abstract void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
}
