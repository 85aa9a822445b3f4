// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a plain sound, positional or for the UI.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public record SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, double x, double y, double z, boolean relative) implements SoundInstance {
    /**
     * The random source is ignored here, where Minecraft draws the sound's seed from it.
     */
    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) { this(event, source, volume, pitch, x, y, z, false); }
    public static SimpleSoundInstance m_119755_(SoundEvent event, float pitch, float volume) { return new SimpleSoundInstance(event, SoundSource.MASTER, volume, pitch, 0, 0, 0, true); }
    public ResourceLocation getLocation() { return event.location(); }
}
