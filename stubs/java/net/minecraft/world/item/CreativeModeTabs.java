// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the keys of the creative tabs the host builds.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
    /**
     * There are only three tabs here, far fewer than Minecraft has.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(BUILDING_BLOCKS, f_256869_, INGREDIENTS);
    private static ResourceKey<CreativeModeTab> key(String id) { return ResourceKey.create("creative_mode_tab", new ResourceLocation("minecraft", id)); }
}
