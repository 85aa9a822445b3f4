// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a ray hit on a block, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final boolean miss; private final BlockPos pos;
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.miss = miss; }
    public BlockPos getBlockPos() { return pos; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
