package fun.mivovio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

/** Client-side playback of the mod's sound cues, music and death scream. */
public final class ClientSounds {
    private static final SoundEvent MUSIC = SoundEvent.m_262824_(new ResourceLocation("mivovio", "mog_music"));
    private static final SoundEvent DEATH_SCREAM = SoundEvent.m_262824_(new ResourceLocation("mivovio", "death_scream"));

    private ClientSounds() {}

    /** Plays a registered cue as a quiet UI sound; unknown ids are ignored. */
    public static void cue(String id) {
        RegistryObject<SoundEvent> event = MogSounds.EVENTS.get(id);
        // Unknown ids are skipped silently, so a mistyped cue just plays nothing.
        if (event != null) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(event.get(), 1.0F, 0.20F));
    }

    /** Plays the mod's music track as a UI sound. */
    public static void playMusic() {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(MUSIC, 1.0F, 0.92F));
    }

    /** Death scream at the loser's position with a slight pitch variation. */
    public static void playDeathScream(LivingEntity loser) {
        Minecraft mc = Minecraft.m_91087_();
        // The pitch falls in [0.96, 1.04), for example 0.96 + 0.5 * 0.08 = 1.00.
        float pitch = 0.96F + (float) (Math.random() * 0.08);
        // It is placed at the loser's position in the VOICE category, so distance and the voice
        // volume slider both affect it.
        mc.m_91106_().m_120367_(new SimpleSoundInstance(DEATH_SCREAM, SoundSource.VOICE, 1.35F, pitch, RandomSource.m_216327_(), loser.m_20185_(), loser.m_20188_(), loser.m_20189_()));
    }
}
