// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public byte getId() { return 9; }
    public byte elementType() { return type; }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    public void add(int i, Tag t) { check(t); list.add(i, t); }
    public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    private void check(Tag t) { if (type != 0 && t.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type); type = t.getId(); }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_6426_() { ListTag copy = new ListTag(); for (Tag t : list) copy.add(t.m_6426_()); return copy; }
    public void write(DataOutput out) throws IOException { out.writeByte(type); out.writeInt(list.size()); for (Tag t : list) t.write(out); }
    /**
     * Reads with none of the depth or size limits Minecraft applies.
     */
    static ListTag read(DataInput in) throws IOException { byte id = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(Tag.read(id, in)); return l; }
}
