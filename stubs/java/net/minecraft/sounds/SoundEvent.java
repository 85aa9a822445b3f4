// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a sound event.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }
}
