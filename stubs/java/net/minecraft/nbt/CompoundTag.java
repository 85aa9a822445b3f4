// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a compound tag; missing keys read as 0, false, "" or an empty tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return 10; }
    public Tag m_128365_(String k, Tag v) { return tags.put(k, v); }
    public void m_128405_(String k, int v) { tags.put(k, new NumericTag((byte) 3, v)); }
    public void m_128356_(String k, long v) { tags.put(k, new NumericTag((byte) 4, v)); }
    public void m_128347_(String k, double v) { tags.put(k, new NumericTag((byte) 6, v)); }
    public void m_128379_(String k, boolean v) { tags.put(k, new NumericTag((byte) 1, (byte) (v ? 1 : 0))); }
    public void m_128359_(String k, String v) { tags.put(k, new StringTag(v)); }
    public void m_128362_(String k, UUID id) { long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits(); tags.put(k, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l})); }
    public boolean m_128403_(String k) { return tags.get(k) instanceof IntArrayTag a && a.value().length == 4; }
    public UUID m_128342_(String k) { int[] v = ((IntArrayTag) tags.get(k)).value(); return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL); }
    public Tag m_128423_(String k) { return tags.get(k); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    public void m_128473_(String k) { tags.remove(k); }
    private NumericTag number(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }
    public int m_128451_(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsInt(); }
    public long m_128454_(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsLong(); }
    public double m_128459_(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsDouble(); }
    public boolean m_128471_(String k) { return m_128451_(k) != 0; }
    public String m_128461_(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag m_128469_(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag(); }
    public CompoundTag m_6426_() { CompoundTag copy = new CompoundTag(); tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_())); return copy; }
    public void write(DataOutput out) throws IOException { for (var e : tags.entrySet()) { out.writeByte(e.getValue().getId()); out.writeUTF(e.getKey()); e.getValue().write(out); } out.writeByte(0); }
    /**
     * Reads with no depth or size limit, unlike Minecraft, which rejects over-deep or oversized
     * input.
     */
    static CompoundTag read(DataInput in) throws IOException { CompoundTag t = new CompoundTag(); for (byte id; (id = in.readByte()) != 0; ) { String k = in.readUTF(); t.tags.put(k, Tag.read(id, in)); } return t; }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the map form, such as {key=1}, not the SNBT text Minecraft's tag gives, such as
     * {key:1b}.
     */
    public String toString() { return tags.toString(); }
}
