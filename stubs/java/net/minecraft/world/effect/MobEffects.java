// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the status effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    public static final MobEffect f_19612_ = new MobEffect("hunger");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
}
