// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an effect with its duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect; private int duration; private final int amplifier;
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    /** One tick less; true once it has run out. */
    public boolean tickDown() { return --duration <= 0; }
}
