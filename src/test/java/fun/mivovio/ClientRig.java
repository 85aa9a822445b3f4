package fun.mivovio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import standin.Host;

/** Shared set-up for the client tests: one logged-in host per JVM. */
final class ClientRig {
    static Host h;
    static final List<String> seen = new ArrayList<>();

    static Host up() { if (h == null) { h = Host.start(); h.login(); h.run(2); } return h; }
    static long played(String id) { return h.mc.m_91106_().playedIds().stream().filter(("mivovio:" + id)::equals).count(); }
    static String tr(String key) { return Component.m_237115_(key).getString(); }
    static LivingEntity mob(String id, double x, double z) { return (LivingEntity) h.spawn(id, x, 64, z); }
    /** Paced ticks until the condition holds (strings drawn on the way go to seen); the ticks run, or -1. */
    static int until(int max, BooleanSupplier c) {
        for (int i = 1; i <= max; i++) { h.run(1); seen.addAll(h.strings()); if (c.getAsBoolean()) return i; }
        return -1;
    }
    /** A left click at Mogpedia canvas coordinates (480 x 280, scaled and centred). */
    static void page(double x, double y) {
        float z = Math.min(h.mc.m_91268_().m_85445_() / 480f, h.mc.m_91268_().m_85446_() / 280f);
        h.click((int) ((h.mc.m_91268_().m_85445_() - 480f * z) / 2) + x * z, (int) ((h.mc.m_91268_().m_85446_() - 280f * z) / 2) + y * z);
        h.fastForward(1);
    }
}
