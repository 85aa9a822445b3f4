// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an int array tag, the form UUIDs are stored in.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntArrayTag(int[] value) implements Tag {
    public byte getId() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }
    public void write(DataOutput out) throws IOException { out.writeInt(value.length); for (int v : value) out.writeInt(v); }
}
