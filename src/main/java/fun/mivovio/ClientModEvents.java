package fun.mivovio;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Client mod-bus glue for reload listeners and render-layer registration. */
public final class ClientModEvents {
    private ClientModEvents() {}

    /** Clears the face layer's texture caches on every resource reload. */
    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        // Runs after every resource reload so textures cached from the previous resources aren't
        // reused.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> FaceFeatureLayer.clearTextureCaches());
    }

    /** Adds the face layer to every living renderer except armor stands, and to all player skins. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            try {
                // The generic result is cast on assignment, so a renderer that isn't a
                // LivingEntityRenderer throws ClassCastException here.
                LivingEntityRenderer living = event.getRenderer(type);
                // Armor stands are matched by simple class name, so any renderer class containing
                // "ArmorStand" is skipped.
                if (living != null && !living.getClass().getSimpleName().contains("ArmorStand")) living.m_115326_(new FaceFeatureLayer(living));
            } catch (ClassCastException ignored) { /* Not a living renderer. */ }
        }
        // Player renderers are fetched per skin model here, in addition to the entity-type loop.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer playerRenderer = event.getSkin(skin);
            if (playerRenderer != null) playerRenderer.m_115326_(new FaceFeatureLayer(playerRenderer));
        }
    }
}
