// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, ItemStack stack) { this(EntityType.ITEM, level); this.stack = stack; }
    public ItemStack getItem() { return stack; }
}
