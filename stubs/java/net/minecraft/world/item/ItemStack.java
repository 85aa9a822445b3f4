// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a stack of items.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item; private int count;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }
    public Item m_41720_() { return item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public boolean m_150930_(Item i) { return !m_41619_() && item == i; }
    public void m_41774_(int n) { count -= n; }
    public void grow(int n) { count += n; }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }
    public ItemStack m_41777_() { return m_41619_() ? EMPTY : new ItemStack(item, count); }
    /**
     * Unlike Minecraft, a custom name is never used; this always gives the translated description
     * id.
     */
    public Component m_41786_() { return Component.m_237115_(item.getDescriptionId()); }
    public String toString() { return m_41613_() + " " + item; }
}
