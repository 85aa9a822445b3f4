// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted on the mod bus to add layers to the entity renderers.
package net.minecraftforge.client.event;

import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;
        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }
        /** The cast to the caller's renderer type fails for a renderer that isn't one, as in Forge. */
        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(EntityType<?> type) { EntityRenderer<?> r = dispatcher.getRenderer(type); return (R) r; }
        public Set<String> getSkins() { return dispatcher.skins().keySet(); }
        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<?, ?>> R getSkin(String name) { return (R) dispatcher.skins().get(name); }
    }
}
