// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the byte (1), int (3), long (4) and double (6) tags in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id; private final Number value;
    NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public byte getId() { return id; }
    public Tag m_6426_() { return this; }
    /**
     * A double is cut toward zero here (-1.5 gives -1), where Minecraft's double tag floors it to
     * -2.
     */
    public int getAsInt() { return value.intValue(); }
    public long getAsLong() { return value.longValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    public void write(DataOutput out) throws IOException {
        switch (id) { case 1 -> out.writeByte(value.intValue()); case 3 -> out.writeInt(value.intValue()); case 4 -> out.writeLong(value.longValue()); default -> out.writeDouble(value.doubleValue()); }
    }
    public String toString() { return value.toString(); }
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    public int hashCode() { return 31 * id + value.hashCode(); }
}
