// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted when a player right-clicks an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private InteractionResult result = InteractionResult.PASS;
    /**
     * No block position or face here; Forge's interact events also carry them.
     */
    protected PlayerInteractEvent(Player p, InteractionHand hand) { super(p); this.hand = hand; }
    public InteractionHand getHand() { return hand; }
    public ItemStack getItemStack() { return getEntity().m_21120_(hand); }
    public InteractionResult getCancellationResult() { return result; }
    public void setCancellationResult(InteractionResult r) { result = r; }
    public boolean isCancelable() { return true; }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;
        public EntityInteract(Player p, InteractionHand hand, Entity target) { super(p, hand); this.target = target; }
        public Entity getTarget() { return target; }
    }
}
