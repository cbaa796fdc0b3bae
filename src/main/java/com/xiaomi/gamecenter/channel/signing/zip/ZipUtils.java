/*
 * Reads little-endian fields of the ZIP end-of-central-directory record and checks the file for a
 * ZIP64 locator.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of the ZIP end-of-central-directory record (a buffer from {@link BufferSlicer}). */
public final class ZipUtils {
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;

    private ZipUtils() {
    }

    /** Whether a ZIP64 end-of-central-directory locator stands right before the record at {@code eocdOffset}. */
    public static boolean isZip64EndOfCentralDirectoryLocatorPresent(RandomAccessFile file, long eocdOffset)
            throws IOException {
        // The 20-byte ZIP64 locator would sit immediately before the record. A negative offset
        // means there is no room for it.
        long locator = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locator < 0) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(locator);
        file.readFully(buffer.array());
        // Only the 4-byte signature is compared; the other fields of the locator are not read.
        return buffer.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        // Offsets count from the buffer's current position. The absolute get leaves the position
        // where it is, and & 0xffff reads the value unsigned.
        return buffer.getShort(buffer.position() + offset) & 0xffff;
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        // Byte 16 holds the central directory's offset, and byte 12 holds its size. Masking to
        // long reads them unsigned, so 0xFFFFFFFF comes out as 4294967295 rather than -1.
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }
}
