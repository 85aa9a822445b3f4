// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the entity render dispatcher (one renderer per entity type, plus player skins), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, LivingEntityRenderer> skins = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) getRenderer(type);
        skins.put("default", LivingEntityRenderer.silhouette());
        skins.put("slim", LivingEntityRenderer.silhouette());
    }

    public EntityRenderer<?> getRenderer(EntityType<?> type) { return renderers.computeIfAbsent(type, EntityRenderDispatcher::create); }
    public Map<String, LivingEntityRenderer> skins() { return skins; }
    public EntityRenderer<?> rendererFor(Entity e) { return e instanceof Player ? skins.get("default") : getRenderer(e.m_6095_()); }

    private static EntityRenderer<?> create(EntityType<?> type) {
        if (!type.living) return new EntityRenderer<>();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null && key.toString().equals("minecraft:armor_stand") ? new ArmorStandRenderer() : LivingEntityRenderer.silhouette();
    }

    /** Shadows are not drawn by this renderer, so there is nothing to switch. */
    public void m_114468_(boolean renderShadow) {}

    public void render(Entity e, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        ((EntityRenderer) rendererFor(e)).render(e, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
