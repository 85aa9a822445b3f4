// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only eight items, all plain ones, though glass and tinted glass are block items in
 * Minecraft.
 */
public final class Items {
    private Items() {}
    public static final Item f_41904_ = register("glass");
    public static final Item f_151011_ = register("tinted_glass");
    public static final Item f_151052_ = register("copper_ingot");
    public static final Item f_42398_ = register("stick");
    public static final Item f_42501_ = register("sugar");
    public static final Item f_42516_ = register("paper");
    public static final Item f_42517_ = register("book");
    public static final Item f_42518_ = register("slime_ball");
    private static Item register(String id) { Item item = new Item(new Item.Properties()); ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item); return item; }
}
