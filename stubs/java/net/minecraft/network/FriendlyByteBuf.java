// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the packet buffer, over a netty ByteBuf, with its NBT form.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public int readInt() { return source.readInt(); }
    public long readLong() { return source.readLong(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public int readableBytes() { return source.readableBytes(); }
    /** A null tag is written as the end tag (0), as Minecraft does. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A write failure surfaces as UncheckedIOException here, where Minecraft throws its
        // EncoderException.
        try (var out = new ByteBufOutputStream(source)) { if (tag == null) out.writeByte(0); else { out.writeByte(10); out.writeUTF(""); tag.write(out); } } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
    /**
     * No size cap here; Minecraft's read limits the tag to 2,097,152 bytes.
     */
    public CompoundTag m_130260_() {
        try (var in = new ByteBufInputStream(source)) { byte id = in.readByte(); if (id == 0) return null; in.readUTF(); return (CompoundTag) Tag.read(id, in); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
