// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the armor stand renderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public class ArmorStandRenderer extends LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> {
    public ArmorStandRenderer() { super(new Silhouette<>()); }
}
