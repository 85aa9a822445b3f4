// Stand-in for the host (Minecraft 1.20.1 / Forge 47): posted on the mod bus to fill a creative tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tab;
    private final List<ItemStack> entries = new ArrayList<>();
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab) { this.tab = tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tab; }
    public void m_246326_(ItemLike item) { entries.add(new ItemStack(item)); }
    /**
     * A plain list here; Forge gives a linked map of stack to tab visibility.
     */
    public List<ItemStack> getEntries() { return entries; }
}
