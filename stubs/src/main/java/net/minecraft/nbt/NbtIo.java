// Stand-in for Minecraft's NbtIo (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes the binary NBT file format (a named root compound), plain or gzipped. */
public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
    }

    public static CompoundTag readCompressed(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) { return readCompressed(in); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, d);
        d.close();
    }

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) { writeCompressed(tag, out); }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (CompoundTag) readPayload(in, 10, 0);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    private static Tag readPayload(DataInput in, int id, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deep");
        switch (id) {
            case 1: return new NumericTag(1, in.readByte());
            case 2: return new NumericTag(2, in.readShort());
            case 3: return new NumericTag(3, in.readInt());
            case 4: return new NumericTag(4, in.readLong());
            case 5: return new NumericTag(5, in.readFloat());
            case 6: return new NumericTag(6, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                int type = in.readByte(), n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(in, type, depth + 1));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.put(key, readPayload(in, type, depth + 1));
                }
                return c;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            // Byte arrays (id 7) end up here and fail with an IOException, while the game's NbtIo
            // reads them as ByteArrayTag.
            default: throw new IOException("Unknown NBT tag id " + id);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            Number v = n.getAsNumber();
            switch (n.m_7060_()) {
                case 1 -> out.writeByte(v.byteValue());
                case 2 -> out.writeShort(v.shortValue());
                case 3 -> out.writeInt(v.intValue());
                case 4 -> out.writeLong(v.longValue());
                case 5 -> out.writeFloat(v.floatValue());
                default -> out.writeDouble(v.doubleValue());
            }
        } else if (tag instanceof StringTag s) out.writeUTF(s.m_7916_());
        else if (tag instanceof IntArrayTag a) { out.writeInt(a.getAsIntArray().length); for (int v : a.getAsIntArray()) out.writeInt(v); }
        else if (tag instanceof LongArrayTag a) { out.writeInt(a.getAsLongArray().length); for (long v : a.getAsLongArray()) out.writeLong(v); }
        else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.getElementType());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(t, out);
        } else {
            CompoundTag c = (CompoundTag) tag;
            for (String key : c.getAllKeys()) {
                Tag t = c.get(key);
                out.writeByte(t.m_7060_());
                out.writeUTF(key);
                writePayload(t, out);
            }
            out.writeByte(0);
        }
    }
}
