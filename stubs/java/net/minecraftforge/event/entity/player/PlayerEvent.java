// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the player events.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;
    public PlayerEvent(Player player) { super(player); this.player = player; }
    public Player getEntity() { return player; }

    public static class Clone extends PlayerEvent {
        private final Player original; private final boolean wasDeath;
        public Clone(Player player, Player original, boolean wasDeath) { super(player); this.original = original; this.wasDeath = wasDeath; }
        public Player getOriginal() { return original; }
        public boolean isWasDeath() { return wasDeath; }
    }
    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }
    /**
     * No end-conquered flag here, unlike Forge's isEndConquered.
     */
    public static class PlayerRespawnEvent extends PlayerEvent { public PlayerRespawnEvent(Player p) { super(p); } }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * The from and to dimensions are dropped here; Forge keeps them for getFrom and getTo.
         */
        public PlayerChangedDimensionEvent(Player p, ResourceKey<Level> from, ResourceKey<Level> to) { super(p); }
    }
    public static class StartTracking extends PlayerEvent {
        private final Entity target;
        public StartTracking(Player p, Entity target) { super(p); this.target = target; }
        public Entity getTarget() { return target; }
    }
}
