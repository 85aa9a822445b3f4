// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a plain entity renderer (a small marker cube), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRenderer<T extends Entity> {
    /**
     * This stub draws a grey cube at mid-height; Minecraft's base renderer draws no body, only a
     * name tag.
     */
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        float s = Math.min(0.125F, entity.m_20205_() / 2);
        float y = entity.m_20206_() / 2;
        ModelPart.cube(pose.m_85850_().m_252922_(), buffers.m_6299_(RenderType.m_269166_()), -s, y - s, -s, s, y + s, s, 0.8F, 0.8F, 0.8F, 1F);
    }

    public ResourceLocation m_5478_(T entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key == null ? new ResourceLocation("minecraft", "textures/misc/unknown.png")
                : new ResourceLocation(key.getNamespace(), "textures/entity/" + key.m_135815_() + ".png");
    }
}
