// Stand-in for Minecraft's FriendlyByteBuf (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Packet bytes on a netty ByteBuf: var-ints, length-prefixed UTF-8 strings, UUIDs and plain values. */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }


    /** writeVarInt: 7 bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        buf.writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    /** writeUtf with a maximum length in characters. */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Throws IllegalArgumentException where the game throws netty's EncoderException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readUtf with a maximum length in characters. */
    public String m_130136_(int maxLength) {
        int n = m_130242_();
        // Throws IllegalStateException where the game throws netty's DecoderException for the same
        // limits.
        if (n < 0 || n > maxLength * 3) throw new IllegalStateException("String of " + n + " bytes is longer than allowed (" + maxLength + ")");
        String s = buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(buf.readLong(), buf.readLong()); }

    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }
    public float readFloat() { return buf.readFloat(); }
}
