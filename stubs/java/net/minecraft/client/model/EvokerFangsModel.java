// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the evoker fangs model (base and two jaws), written from the mod's callers.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

public class EvokerFangsModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root, base, upperJaw, lowerJaw;

    public EvokerFangsModel(ModelPart root) {
        this.root = root;
        base = root.getChild("base");
        upperJaw = root.getChild("upper_jaw");
        lowerJaw = root.getChild("lower_jaw");
    }

    public static LayerDefinition m_170556_() {
        return new LayerDefinition(() -> {
            ModelPart root = new ModelPart();
            root.addChild("base", new ModelPart().addBox(0, 0, 0, 10, 12, 10).offset(-5, 24, -5));
            root.addChild("upper_jaw", new ModelPart().addBox(0, 0, 0, 4, 14, 8).offset(1.5F, 24, -4));
            ModelPart lower = root.addChild("lower_jaw", new ModelPart().addBox(0, 0, 0, 4, 14, 8).offset(-1.5F, 24, 4));
            lower.yRot = (float) Math.PI;
            return root;
        });
    }

    /** bite (first float) 0..1: the jaws rise out of the base and snap shut. */
    @Override public void m_6973_(T entity, float bite, float unused, float age, float headYaw, float headPitch) {
        float open = Math.min(1F, bite * 2F);
        open = 1F - open * open * open;
        upperJaw.zRot = (float) Math.PI - open * 0.35F * (float) Math.PI;
        lowerJaw.zRot = (float) Math.PI + open * 0.35F * (float) Math.PI;
        float rise = (bite + (float) Math.sin(bite * 2.7F)) * 0.6F * 12F;
        upperJaw.y = lowerJaw.y = base.y = 24F - rise;
    }

    @Override public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.render(pose, out, light, overlay, r, g, b, a);
    }
}
