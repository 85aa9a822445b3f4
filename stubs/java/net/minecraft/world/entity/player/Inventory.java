// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player's 36 slots, armour and off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36], armor = new ItemStack[4];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;
    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); Arrays.fill(armor, ItemStack.EMPTY); }

    public ItemStack get(EquipmentSlot slot) { return switch (slot) { case MAINHAND -> items[selected]; case OFFHAND -> offhand; default -> armor[slot.ordinal() - 2]; }; }
    public void set(EquipmentSlot slot, ItemStack s) { switch (slot) { case MAINHAND -> items[selected] = s; case OFFHAND -> offhand = s; default -> armor[slot.ordinal() - 2] = s; } }

    /** Fills matching stacks, then empty slots; false when some of it found no room. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            ItemStack s = items[i];
            // Unlike Minecraft, which tries the selected slot and the off hand first, this merges
            // only into the 36 main slots, in index order.
            if (!s.m_41619_() && s.m_150930_(stack.m_41720_())) { int n = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_()); s.grow(n); stack.m_41774_(n); }
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) if (items[i].m_41619_()) { items[i] = stack.m_41777_(); stack.m_41774_(stack.m_41613_()); }
        return stack.m_41619_();
    }
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack[] part : new ItemStack[][]{items, armor, {offhand}}) for (ItemStack s : part) if (!s.m_41619_() && s.m_150930_(stack.m_41720_())) return true;
        return false;
    }
}
