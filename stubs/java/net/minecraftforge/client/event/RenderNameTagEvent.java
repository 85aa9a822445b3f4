// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted before an entity's name tag is drawn; DENY hides it.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class RenderNameTagEvent extends Event {
    private final Entity entity;
    public RenderNameTagEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
