// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a string tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public byte getId() { return 8; }
    public Tag m_6426_() { return this; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
