// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the loading context of the mod being built.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;
    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }
    /** The loader sets the context while it constructs the mod. */
    public static void set(FMLJavaModLoadingContext context) { current = context; }
    public static FMLJavaModLoadingContext get() { return current; }
    public IEventBus getModEventBus() { return modBus; }
}
