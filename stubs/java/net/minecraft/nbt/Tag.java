// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an NBT tag with its binary form, written from the mod's callers.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();
    Tag m_6426_();
    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        // Short, float, byte array and long array tags, which Minecraft reads, end here in the
        // IOException.
        return switch (id) {
            case 1 -> new NumericTag(id, in.readByte());
            case 3 -> new NumericTag(id, in.readInt());
            case 4 -> new NumericTag(id, in.readLong());
            case 6 -> new NumericTag(id, in.readDouble());
            case 8 -> new StringTag(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> { int[] v = new int[in.readInt()]; for (int i = 0; i < v.length; i++) v[i] = in.readInt(); yield new IntArrayTag(v); }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
