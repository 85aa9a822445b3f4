// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted at a stage of the world drawing.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * Four stages only, as an enum; Forge's Stage class has more, such as AFTER_LEVEL.
     */
    public enum Stage { AFTER_SKY, AFTER_ENTITIES, AFTER_PARTICLES, AFTER_WEATHER }
    private final Stage stage; private final PoseStack pose; private final Camera camera; private final float partialTick;
    public RenderLevelStageEvent(Stage stage, PoseStack pose, Camera camera, float partialTick) { this.stage = stage; this.pose = pose; this.camera = camera; this.partialTick = partialTick; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }
    public Camera getCamera() { return camera; }
    public float getPartialTick() { return partialTick; }
}
