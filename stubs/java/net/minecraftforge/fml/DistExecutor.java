// Stand-in for the host (Minecraft 1.20.1 / Forge 47): runs code on one side; this single-player host is the client dist.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static final Dist DIST = Dist.CLIENT;
    private DistExecutor() {}
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == DIST) toRun.get().run(); }
}
