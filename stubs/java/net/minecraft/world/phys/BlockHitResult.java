// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a ray hit on a block, or a miss.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;
    public BlockHitResult(Vec3 location, boolean miss) { super(location); this.miss = miss; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
