package fun.mivovio;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.dimension.end.EndDragonFight;

import org.slf4j.LoggerFactory;

/** Sends the dragon's broken-ego count (0 to 3) to the players who see its boss bar. */
final class DragonEgoBar {
    /**
     * Both fields are static, so the field lookup runs once for all dragons. Because searched
     * stays true, a failed lookup is never retried.
     */
    private static Field barField;
    private static boolean searched;
    // Track last count sent per player+bar to avoid re-sending every second when it is unchanged.
    // WeakHashMap: entries go away once the ServerPlayer object is collected.
    private static final Map<ServerPlayer, Map<UUID, Integer>> SENT =
            new WeakHashMap<>();

    static void sync(EnderDragon dragon) {
        EndDragonFight fight = dragon.m_31158_();
        // With no dragon fight there is no bar, so nothing is sent.
        if (fight == null) return;
        try {
            // Look up the fight's boss bar field once, by type rather than by name.
            if (!searched) {
                searched = true;
                for (Field f : fight.getClass().getDeclaredFields()) {
                    if (f.getType() == ServerBossEvent.class) {
                        f.setAccessible(true);
                        barField = f;
                        break;
                    }
                }
            }
            if (barField == null) return;
            ServerBossEvent bar = (ServerBossEvent) barField.get(fight);
            // Clamped to 0..3, so 5 sends 3 and -1 sends 0.
            int count = Math.max(0, Math.min(3, dragon.getPersistentData().m_128451_("MogEgo")));
            // Only send to players whose last-known count for this bar differs.
            for (ServerPlayer p : bar.m_8324_()) {
                // Counts are keyed by bar UUID, so each bar a player sees is tracked separately.
                Map<UUID, Integer> known = SENT.computeIfAbsent(p, key -> new HashMap<>());
                // Objects.equals treats a missing entry as different, so the first sync always
                // sends.
                if (Objects.equals(known.get(bar.m_18860_()), count)) continue;
                CompoundTag data = new CompoundTag();
                data.m_128362_("bar", bar.m_18860_());
                data.m_128405_("broken", count);
                ModNetwork.send(p, 8, data);
                known.put(bar.m_18860_(), count);
            }
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Any failure disables the label for the rest of the session, since the field is
            // nulled and never searched again.
            barField = null;
            LoggerFactory.getLogger(DragonEgoBar.class).warn("Dragon ego label unavailable", error);
        }
    }

    /** Clear hook for player dimension-change events. */
    static void forget(ServerPlayer p) {
        // Drops the counts for every bar at once, so all of them are resent on the next sync.
        SENT.remove(p);
    }
}
