/*
 * Starts a Host and checks what the mod registered: five mivovio items, 30 mivovio sounds, three
 * network messages, ten key mappings and one reload listener.
 */
package fun.mivovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 1: the host constructs the mod from its @Mod id and everything it registers is in place. */
class LoadTest {
    @Test
    void loadingRegistersItemsSoundsMessagesAndTheCreativeTab() {
        Host host = Host.start();
        assertEquals(5, MogItems.ITEMS.getEntries().size());
        MogItems.ITEMS.getEntries().forEach(i -> assertEquals("mivovio", ForgeRegistries.ITEMS.getKey(i.get()).getNamespace()));
        assertEquals(30, ForgeRegistries.SOUND_EVENTS.getValues().stream().filter(s -> s.location().getNamespace().equals("mivovio")).count());
        assertEquals(3, ModNetwork.CHANNEL.messageCount());
        // The tab filled through f_256869_ must list the five items in registration order, and
        // INGREDIENTS must get none.
        List<Item> tab = host.creativeTabs.get(CreativeModeTabs.f_256869_).stream().map(s -> s.m_41720_()).toList();
        assertEquals(MogItems.ITEMS.getEntries().stream().map(r -> (Item) r.get()).toList(), tab);
        assertTrue(host.creativeTabs.get(CreativeModeTabs.INGREDIENTS).isEmpty(), "one creative tab only");
        assertEquals(10, host.mc.keyMappings.size());
        assertEquals(1, host.mc.reloadListeners.size());
    }
}
