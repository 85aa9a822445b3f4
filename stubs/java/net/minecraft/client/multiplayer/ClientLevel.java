// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client's copy of the level the player is in.
package net.minecraft.client.multiplayer;

import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Sees the same solid blocks as the server level it mirrors. */
    public ClientLevel(ResourceKey<Level> dimension, Set<BlockPos> solid) { super(true, dimension, solid); }
    public Iterable<Entity> m_104735_() { return entities(); }
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == Minecraft.m_91087_().f_91074_) Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), pos.x() + .5, pos.y() + .5, pos.z() + .5));
    }
}
