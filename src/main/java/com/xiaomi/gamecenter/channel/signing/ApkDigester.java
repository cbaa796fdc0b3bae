/*
 * Computes a hex-encoded digest of an APK file as it would look with the ID-value entry 1296648281
 * removed from its signing block. computeApkDigest locates the end of central directory (EOCD),
 * checks the central directory and the signing block just before it, parses the block's ID-value
 * pairs into an ordered map and rebuilds the block without that entry. It then streams the file
 * through a MessageDigest in chunks, hashing the rebuilt block in place of the original and a
 * recalculated central directory offset in place of the one stored in the EOCD. readBytesAt,
 * parseIdValuePairs and buildSigningBlock are helpers called only from computeApkDigest.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;
import com.xiaomi.gamecenter.channel.signing.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.signing.zip.VerifyException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigester {
    private final ByteBuffer eocdBuffer;
    private final long cdOffset;
    private final long cdSize;
    private final long eocdOffset;
    private final ByteBuffer trailer;
    
    /**
     * Only stores the given values; computeApkDigest is static and does not use an instance.
     */
    public ApkDigester(ByteBuffer eocdBuffer, long cdOffset, long cdSize, long eocdOffset, ByteBuffer trailer) {
        this.eocdBuffer = eocdBuffer;
        this.cdOffset = cdOffset;
        this.cdSize = cdSize;
        this.eocdOffset = eocdOffset;
        this.trailer = trailer;
    }
    
    public static String computeApkDigest(String apkPath, String algorithm) throws VerifyException, IOException, NoSuchAlgorithmException {
        File file = new File(apkPath);
        if(!file.exists()) {return null;}
        
        RandomAccessFile rf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[] {}, 42));
        try {
            // Yields a pair of the EOCD bytes and the EOCD's file offset, unpacked on the next two
            // lines.
            Section eocdSection = BufferSlicer.findEndOfCentralDirectory(rf);
            ByteBuffer eocdBuffer = (ByteBuffer) eocdSection.getFirst();
            long off = (Long) eocdSection.getSecond();
        
            // Only the classic EOCD layout is handled, so an archive with a ZIP64 locator is
            // rejected.
            if(ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(rf, off)) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[] {}, 241));
            }
        
            long cdOffset = ZipUtils.getCentralDirectoryOffset(eocdBuffer);
            if(cdOffset > off) {
                throw new VerifyException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[] {}, 114)).append(cdOffset)
                                .append(HexDecryptUtils.decrypt(new byte[] {}, 233)).append(off).toString());
            }
        
            long size = ZipUtils.getCentralDirectorySize(eocdBuffer);
            // The central directory must end exactly where the EOCD begins, so the later offset
            // patch has no gap to account for.
            if (cdOffset + size != off) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[] {}, 237));
            }
        
            // 32 is the least room a signing block can take: an 8-byte leading size plus the
            // 24-byte footer read next.
            if(cdOffset < 32) {
                throw new VerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[] {}, 68)).append(cdOffset).toString());
            }
        
            // Footer layout: 8-byte block size at 0, then the 16-byte magic at 8 and 16, all
            // little-endian.
            ByteBuffer sizeBuf = ByteBuffer.allocate(24);
            sizeBuf.order(ByteOrder.LITTLE_ENDIAN);
            rf.seek(cdOffset - sizeBuf.capacity());
            rf.readFully(sizeBuf.array(), sizeBuf.arrayOffset(), sizeBuf.capacity());
        
            // signing block magic right before the central directory
            if((sizeBuf.getLong(8) != 2334950737559900225L)
                    || (sizeBuf.getLong(16) != 3617552046287187010L)) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[] {}, 180));
            }
        
            long sbSize = sizeBuf.getLong(0);
            // The size field excludes itself, so it must cover at least the 24-byte footer, and
            // adding 8 must still fit in an int.
            if ((sbSize < sizeBuf.capacity()) || (sbSize > Integer.MAX_VALUE - 8)) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[] {}, 68)).append(sbSize).toString());
            }
        
            // For sbSize 4096 the whole block is 4104 bytes and starts at cdOffset - 4104.
            int sbTotalSize = (int) (sbSize + 8);
            long sbOffset = cdOffset - sbTotalSize;
            if(sbOffset < 0) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[] {}, 84)).append(sbOffset).toString());
            }
        
            ByteBuffer sbBuf = ByteBuffer.allocate(sbTotalSize);
            sbBuf.order(ByteOrder.LITTLE_ENDIAN);
            rf.seek(sbOffset);
            rf.readFully(sbBuf.array(), sbBuf.arrayOffset(), sbBuf.capacity());
            long sbSizeInHeader = sbBuf.getLong(0);
            // The copy of the size at the block's start has to equal the footer copy.
            if (sbSizeInHeader != sbSize) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[] {}, 173)).append(sbSizeInHeader).append(HexDecryptUtils.decrypt(new byte[] {}, 133)).append(sbSize).toString());
            }
        
            // Each section pairs a buffer with its file offset: the signing block, the central
            // directory up to the EOCD, and everything before the signing block.
            Section section0 = Section.of(sbBuf, sbOffset);
            Section section1 = Section.of(readBytesAt(rf, cdOffset, (int) (off - cdOffset)), cdOffset);
            // section0's second value is sbOffset, so this reads every byte before the signing
            // block.
            Section section2 = Section.of(readBytesAt(rf, 0, (int) (long) (Long) section0.getSecond()), 0L);
            ApkChannelComment dataSection = new ApkChannelComment();
            dataSection.firstRecord = section2;
            dataSection.secondRecord = section0;
            dataSection.thirdRecord = section1;
            dataSection.fourthRecord = eocdSection;
        
            // Keys keep the order of the pairs in the file, so the rebuilt block writes the
            // remaining pairs in the same order.
            Map<Integer, ByteBuffer> map = parseIdValuePairs((ByteBuffer) section0.getFirst());
            // At least one of these two IDs must be present; this also keeps the map non-empty
            // after the removal below, so buildSigningBlock's empty check cannot trip.
            if (!map.containsKey(0x7109871a) && !map.containsKey(0xf05368c0)) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[] {}, 34));
            }
        
            // Without entry 1296648281 there is nothing to strip and no digest is produced.
            if(!map.containsKey(1296648281)) {
                return null;
            }
        
            map.remove(1296648281);
        
            ByteBuffer sbb = buildSigningBlock(map);
            byte[] sb = sbb.array();
            int contentLength = ((ByteBuffer) dataSection.firstRecord.getFirst()).remaining();
            long signingBlockLength = ((ByteBuffer) dataSection.secondRecord.getFirst()).remaining();
            long cdStart = (Long) dataSection.thirdRecord.getSecond();
            // The EOCD stores the central directory offset at byte 16, so this is the file
            // position of that 4-byte field.
            int cdOffsetFieldPos = (int) (long) (Long) dataSection.fourthRecord.getSecond() + 16;
            RandomAccessFile srf = new RandomAccessFile(apkPath, HexDecryptUtils.decrypt(new byte[] {}, 46));
            byte[] buffer = new byte[8192];
            long len = srf.length();
            MessageDigest digest = MessageDigest.getInstance(algorithm);
        
            byte[] bytes = null;
            int toRead;
            boolean contentDone = false;
            boolean signingBlockReplaced = false;
            boolean eocdReached = false;
            boolean cdOffsetPatched = false;
            // Each flag marks a stage that must happen once, in this order: content read, block
            // substituted, offset field reached, offset patched.
            int position = 0;
            // hash the file with the rebuilt signing block in place of the old one
            // and the central directory offset in the EOCD adjusted to match
            while (position < len) {
                // Runs on the iteration after the content chunk ends at sbOffset: the rebuilt
                // block is hashed instead of the original, and the file pointer and position jump
                // past the original block to the central directory.
                if (contentDone && !signingBlockReplaced) {
                    digest.update(sb);
                    srf.seek(cdStart);
                    position += signingBlockLength;
                    signingBlockReplaced = true;
                }
            
                if (eocdReached && !cdOffsetPatched) {
                    // The new offset is the old central directory start minus how much the block
                    // shrank; e.g. cdStart 100000, old block 4104 bytes, rebuilt 3000 gives 98896,
                    // written little-endian, low byte first.
                    int offs = (int) ((Long) dataSection.thirdRecord.getSecond() - (signingBlockLength - sbb.remaining()));
                    bytes = new byte[4];
                    bytes[0] = (byte) offs;
                    bytes[1] = (byte) (offs >> 8);
                    bytes[2] = (byte) (offs >> 16);
                    bytes[3] = (byte) (offs >>> 24);
                    digest.update(bytes);
                    // The stored 4 bytes are skipped unhashed, since the patched value stands for
                    // them.
                    srf.skipBytes(4);
                    position += 4;
                    cdOffsetPatched = true;
                }
            
                // Chunks are cut so a read stops exactly at the end of the content and exactly at
                // the offset field, letting the substitutions above run at the right positions;
                // otherwise up to 8192 bytes are read.
                if(!contentDone && (position + 8192 > contentLength)) {
                    toRead = contentLength - position;
                    contentDone = true;
                } else if(!eocdReached && (position + 8192 > cdOffsetFieldPos)) {
                    toRead = cdOffsetFieldPos - position;
                    eocdReached = true;
                } else {
                    toRead = (int) (len - (long) position > 8192 ? 8192L : len - position);
                }
            
                int read = srf.read(buffer, 0, toRead);
                if (-1 == read) {
                    break;
                }
            
                position += read;
                digest.update(buffer, 0, read);
            }

            srf.close();
            bytes = digest.digest();
            return HexEncoder.encode(bytes);
        } finally {
            rf.close();
        }
    }
    
    /**
     * Reads exactly len bytes from offset into a new little-endian buffer; readFully throws if the
     * file ends first.
     */
    private static ByteBuffer readBytesAt(RandomAccessFile file, long offset, int len) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return buffer;
    }
    
    /**
     * Writes the block layout: leading size, then per pair an 8-byte length (ID plus value),
     * 4-byte ID and value bytes, then the size again and the two magic longs; the size counts
     * everything after the leading field.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> pairs) {
        if(pairs == null || pairs.isEmpty()) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[] {}, 138));
        }
        
        long idValuePairLen = pairs.entrySet().stream()
                .mapToLong(e -> 8 + 4 + e.getValue().remaining())
                .sum();
        // E.g. one pair with a 100-byte value: pair length 112, blockSize 8 + 112 + 16 = 136,
        // buffer 144 bytes.
        long blockSize = 8 + idValuePairLen + 16;
        ByteBuffer buffer = ByteBuffer.allocate((int) (8 + blockSize));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry : pairs.entrySet()) {
            ByteBuffer val = entry.getValue();
            buffer.putLong(4 + val.remaining());
            buffer.putInt(entry.getKey());
            // Copies from the value's position to its limit through the backing array, leaving the
            // source buffer's position unchanged.
            buffer.put(val.array(), val.arrayOffset() + val.position(), val.remaining());
        }
        
        buffer.putLong(blockSize);
        buffer.putLong(2334950737559900225L);
        buffer.putLong(3617552046287187010L);

        // The computed capacity must be filled exactly.
        if(buffer.remaining() > 0) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[] {}, 252));
        }
        
        ((Buffer) buffer).flip();
        // After the flip, remaining() is the full block length, which computeApkDigest uses as the
        // rebuilt size.
        return buffer;
    }
    
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer pairs) throws VerifyException {
        if(pairs.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[] {}, 0));
        }
        
        // Skips the 8-byte leading size and the 24-byte footer, leaving only the pairs.
        ByteBuffer buffer = BufferSlicer.sliceFromTo(pairs, 8, pairs.capacity() - 24);
        Map<Integer, ByteBuffer> map = new LinkedHashMap<>();
        int i = 0;
        while (buffer.hasRemaining()) {
            // i is the 1-based index of the pair, used only in error messages.
            i++;
            if (buffer.remaining() < 8) {
                throw new VerifyException(
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[] {}, 245)).append(i).toString());
            }
            
            long pairSize = buffer.getLong();
            // pairSize covers the 4-byte ID plus the value, so anything below 4 is invalid.
            if ((pairSize < 4) || (pairSize > Integer.MAX_VALUE)) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[] {}, 155)).append(i).append(HexDecryptUtils.decrypt(new byte[] {}, 251)).append(pairSize).toString());
            }
            
            // The next entry's position is fixed before the ID is read, so parsing resumes right
            // after this pair whatever the value read does.
            int nextEntry = buffer.position() + (int) pairSize;
            if (pairSize > buffer.remaining()) {
                throw new VerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[] {}, 35)).append(i).append(HexDecryptUtils.decrypt(new byte[] {}, 1)).append(pairSize).append(HexDecryptUtils.decrypt(new byte[] {}, 210)).append(buffer.remaining()).toString());
            }
            
            int id = buffer.getInt();
            // A repeated ID replaces the earlier value for that key.
            map.put(id, BufferSlicer.getByteBuffer(buffer, (int) (pairSize - 4)));
            ((Buffer) buffer).position(nextEntry);
        }
        
        // A block with no pairs at all is rejected.
        if(map.isEmpty()) {
            throw new VerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[] {}, 191)).append(i).toString());
        }
        return map;
    }
}
