/*
 * Hooks the client-side handler classes into event delivery: four classes go on the Forge game
 * bus, while render-layer setup, reload listeners and key registration go on the mod loading bus.
 */
package fun.mivovio;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Registers client-only event hosts on the Forge and mod event buses. */
public final class ClientBootstrap {
    private ClientBootstrap() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientKeys.class);
        MinecraftForge.EVENT_BUS.register(FangVisual.class);
        MinecraftForge.EVENT_BUS.register(HistoryScreen.Hooks.class);
        FMLJavaModLoadingContext.get().getModEventBus().register(ClientModEvents.class);
        // This is a listener for a single method, so only ClientKeys.register gets
        // RegisterKeyMappingsEvent.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ClientKeys::register);
    }
}
