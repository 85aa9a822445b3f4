/*
 * Runs mod setup at load: registers the item and sound registries and a creative-tab listener on
 * the mod bus, sets up networking, subscribes three handler classes on the Forge bus, and runs
 * client setup only on the client.
 */
package fun.mivovio;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(MivovioMod.MODID)
public final class MivovioMod {
    public static final String MODID = "mivovio";

    public MivovioMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        MogItems.ITEMS.register(modBus);
        MogSounds.SOUNDS.register(modBus);
        // Adds every registered item to the single tab whose key equals
        // CreativeModeTabs.f_256869_; other tabs get nothing.
        modBus.addListener((BuildCreativeModeTabContentsEvent e) -> { if(CreativeModeTabs.f_256869_.equals(e.getTabKey())) MogItems.ITEMS.getEntries().forEach(i -> e.m_246326_(i.get())); });
        ModNetwork.register();
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.register(CommonEvents.class);
        bus.register(DuelService.class);
        bus.register(MogLifestyle.class);
        // The supplier keeps ClientBootstrap from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->ClientBootstrap::register);
    }
}
