package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.signing.Section;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the ZIP end-of-central-directory record and cuts views out of buffers. */
public final class BufferSlicer {
    static final int EOCD_SIZE = 22;
    static final int EOCD_SIGNATURE = 0x06054b50;

    private BufferSlicer() {
    }

    /**
     * The end-of-central-directory record with its comment (little-endian, position 0) and its offset in the file,
     * or null when the file has none.
     */
    public static Section<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return null;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
        long start = length - tail;
        file.seek(start);
        file.readFully(buffer.array());
        for (int pos = tail - EOCD_SIZE; pos >= 0; pos--) {
            if (buffer.getInt(pos) == EOCD_SIGNATURE
                    && ZipUtils.readUnsignedShort(buffer, pos + 20) == tail - EOCD_SIZE - pos) {
                return Section.of(sliceFromTo(buffer, pos, tail), start + pos);
            }
        }
        return null;
    }

    /** A little-endian view of bytes [start, end) of the buffer. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A little-endian view of the next {@code size} bytes of the buffer; the buffer moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        ByteBuffer result = sliceFromTo(source, source.position(), source.position() + size);
        source.position(source.position() + size);
        return result;
    }
}
