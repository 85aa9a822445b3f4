// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a living entity renderer: bounding-box silhouette model, layers and name tag. Written from the mod's callers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** Name tags drawn by every living renderer (host counter). */
    public static int nameTagsDrawn;
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) { this.model = model; }

    public static <T extends LivingEntity> LivingEntityRenderer<T, EntityModel<T>> silhouette() { return new LivingEntityRenderer<>(new Silhouette<>()); }

    @Override public M m_7200_() { return model; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public void render(T e, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180.0F - e.f_20883_)));
        pose.m_85841_(-1, -1, 1);
        pose.m_252880_(0, -1.501F, 0);
        float age = e.f_19797_ + partialTick, headYaw = e.f_20885_ - e.f_20883_;
        // Limb swing and swing amount are always 0 here, where Minecraft passes the entity's walk
        // animation, so limbs never swing in this stub.
        model.m_6973_(e, 0, 0, age, headYaw, e.getXRot());
        // The overlay is fixed at no flash, where Minecraft picks it from the entity's hurt and
        // death state.
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(e))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(pose, buffers, light, e, 0, 0, partialTick, age, headYaw, e.getXRot());
        pose.m_85849_();
        var event = new RenderNameTagEvent(e);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || e instanceof Player)) nameTag(e, pose, buffers);
    }

    /** A dark plate above the head, as wide as the name. */
    protected void nameTag(T e, PoseStack pose, MultiBufferSource buffers) {
        float w = Math.max(0.2F, e.m_7755_().getString().length() * 0.075F) / 2, y = e.m_20206_() + 0.5F;
        Matrix4f m = pose.m_85850_().m_252922_();
        VertexConsumer out = buffers.m_6299_(RenderType.nameTag());
        float[][] c = {{-w, y - 0.02F}, {-w, y + 0.25F}, {w, y + 0.25F}, {w, y - 0.02F}};
        for (float[] v : c) out.m_252986_(m, v[0], v[1], 0).m_85950_(0, 0, 0, 0.25F).m_5752_();
        nameTagsDrawn++;
    }

    /** The entity's bounding box in model space (y down, feet at 1.501, grey). */
    public static class Silhouette<T extends LivingEntity> extends EntityModel<T> {
        private float width = 0.6F, height = 1.8F;

        @Override public void m_6973_(T e, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch) { width = e.m_20205_(); height = e.m_20206_(); }

        @Override public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
            float w = width / 2;
            ModelPart.cube(pose.m_85850_().m_252922_(), out, -w, 1.501F - height, -w, w, 1.501F, w, 0.55F * r, 0.55F * g, 0.57F * b, a);
        }
    }
}
