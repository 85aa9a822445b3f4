// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an item type.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static class Properties {
        int maxStackSize = 64;
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
    }
    private final int maxStackSize;
    public Item(Properties p) { maxStackSize = p.maxStackSize; }
    public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    /**
     * Unlike Minecraft, a slash in the registry path is kept here instead of being turned into a
     * dot.
     */
    public String getDescriptionId() { ResourceLocation k = ForgeRegistries.ITEMS.getKey(this); return "item." + k.getNamespace() + "." + k.m_135815_(); }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.m_21120_(hand)); }
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }
}
