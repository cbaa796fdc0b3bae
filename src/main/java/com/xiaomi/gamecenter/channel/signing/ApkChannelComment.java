/*
 * Embeds an encrypted channel string in the end-of-central-directory comment of a ZIP archive, and
 * reads, hashes or removes it again. writeChannelInfo encrypts the channel with encryptAes and
 * appends a trailer: the ciphertext, a 2-byte little-endian ciphertext length, and the 6 bytes of
 * ChannelMagic.MAGIC_BYTES. It also grows the comment-length field to cover that trailer.
 * readChannelInfo, computeFileDigest, hasMagicTrailer and both remove methods find the trailer by
 * reading backwards from the end of the file, magic first, then length. The remove methods also
 * shrink the comment-length field, so the archive stays consistent after truncation.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;
import com.xiaomi.gamecenter.channel.signing.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.signing.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApkChannelComment {
    /**
     * Four records printed by toString; no other method in this class reads or sets them.
     */
    public Section firstRecord;
    public Section secondRecord;
    public Section thirdRecord;
    public Section fourthRecord;

    /**
     * Reads the last 6 bytes as magic, the 2 bytes before them as the ciphertext length, and that
     * many bytes before those as ciphertext. For a 32-byte ciphertext in a 1000-byte file, the
     * magic sits at 994..999, the length at 992..993 and the ciphertext at 960..991. Throws when
     * the magic is absent, the length is not positive or decryption fails; the file is closed in
     * every case.
     */
    public static String readChannelInfo(File file) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 189));
            // Trailer layout: encrypted channel, 2-byte little-endian length, 6-byte magic
            byte[] magicBuffer = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicBuffer);
            if (!matchesMagic(magicBuffer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            }
            long newPosition = raf.length() - 6 - 2;
            raf.seek(newPosition);
            short chanelLength = readLittleEndianShort(raf);
            // The length is a signed short, so a stored value above 32767 reads negative and falls
            // through to the exception below, as zero does.
            if (chanelLength > 0) {
                newPosition = newPosition - chanelLength;
                raf.seek(newPosition);
                byte[] channelBytes = new byte[chanelLength];
                raf.readFully(channelBytes);
                return new String(decryptAes(channelBytes), Base64DecryptUtils.decrypt(new byte[]{}, 3));
            }
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 110));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Reads exactly two bytes (EOFException if fewer remain) as a signed value, low byte first, so
     * bytes 28 00 give 40 and 00 80 give -32768.
     */
    private static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] buffest = new byte[2];
        in.readFully(buffest);
        return ByteBuffer.wrap(buffest).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Keeps only the low 16 bits of value and writes them low byte first, so 40 becomes 28 00, and
     * 65576 also becomes 28 00.
     */
    private static void writeLittleEndianShort(int value, DataOutput out) throws IOException {
        ByteBuffer buff = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buff.putShort((short) value);
        out.write(buff.array());
    }

    /**
     * Hashes the file as it would look without the channel trailer, so the result can be compared
     * with a digest of the archive before channelling. Returns a hex string, or null when the
     * magic is missing or the stored length is not positive.
     */
    public static String computeFileDigest(String filePath, String shaAlgorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, Base64DecryptUtils.decrypt(new byte[]{}, 52));
        byte[] magicBuffer = new byte[6];
        raf.seek(raf.length() - 6);
        raf.readFully(magicBuffer);
        if (!matchesMagic(magicBuffer)) {
            raf.close();
            return null;
        }
        raf.seek(raf.length() - 6 - 2);
        short chanelLength = readLittleEndianShort(raf);
        if (chanelLength > 0) {
            long digestSize = 0;
            raf.seek(0);
            MessageDigest md = MessageDigest.getInstance(shaAlgorithm);
            byte[] buffer = new byte[8192];
            // Hash everything before the original comment-length field, then two zero bytes in its place
            long bytesToDigest = raf.length() - ((long) ((chanelLength + 6) + 4));
            // Reads in chunks of at most 8192 bytes. For a 1000-byte file with a 32-byte
            // ciphertext, bytesToDigest is 1000 - 42 = 958, the offset of the comment-length field
            // when the channel was appended to an empty comment. A premature end of file ends the
            // loop early rather than failing.
            while (digestSize < bytesToDigest) {
                int chunkSize;
                long readBlockSize = bytesToDigest - digestSize;
                if (readBlockSize > 8192) {
                    chunkSize = 8192;
                } else {
                    chunkSize = (int) readBlockSize;
                }
                int readed = raf.read(buffer, 0, chunkSize);
                if (readed == -1) {
                    break;
                }
                digestSize += (long) readed;
                md.update(buffer, 0, readed);
            }
            md.update((byte) 0);
            md.update((byte) 0);
            raf.close();
            return HexEncoder.encode(md.digest());
        }
        raf.close();
        return null;
    }

    /**
     * Null, missing or non-regular files, and null or empty channels, are rejected before anything
     * is opened. Archives with a Zip64 end-of-central-directory locator are refused.
     */
    public static void writeChannelInfo(File file, String channel) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 86)).append(file).append(Base64DecryptUtils.decrypt(new byte[]{}, 237)).append(channel).toString());
        }
        byte[] channelEncrypt = encryptAes(channel);
        Section<ByteBuffer, Long> ecdSection = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile in = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 208));
            // Judging by the seeks below, the returned section pairs the record's bytes (first)
            // with its file offset (second); offset + 20 is the 2-byte comment-length field.
            ecdSection = BufferSlicer.findEndOfCentralDirectory(in);
            if (ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(in, ecdSection.getSecond())) {
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 110));
            }
        }
        // An end-of-central-directory record without a comment is exactly 22 bytes
        if (ecdSection.getFirst().remaining() == 22) {
            RandomAccessFile rafWrite = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 101));
            // With an empty comment the record ends the file, so file.length() - 2 is the
            // comment-length field. The new comment is ciphertext + 2 + 6 bytes, for example 40
            // for a 32-byte ciphertext, and the three writes below fill exactly that.
            rafWrite.seek(file.length() - 2);
            writeLittleEndianShort(channelEncrypt.length + 2 + 6, rafWrite);
            rafWrite.write(channelEncrypt);
            writeLittleEndianShort(channelEncrypt.length, rafWrite);
            rafWrite.write(ChannelMagic.MAGIC_BYTES);
            rafWrite.close();
            return;
        }
        // With an existing comment, the trailer is appended only if the file does not already end
        // in magic. Otherwise the method returns without changing anything, so a second write
        // keeps the first channel.
        if (!hasMagicTrailer(file)) {
            int ecdChannelOffset = ZipUtils.readUnsignedShort(ecdSection.getFirst(), 20);
            // Example: a 10-byte comment and a 32-byte ciphertext give newCommentSize 44 and a
            // stored length of 50. That covers the old comment, the ciphertext, its 2-byte length
            // and the 6 magic bytes.
            int newCommentSize = channelEncrypt.length + ecdChannelOffset + 2;
            RandomAccessFile rafWrite = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 249));
            rafWrite.seek(ecdSection.getSecond() + 22 - 2);
            writeLittleEndianShort(newCommentSize + 6, rafWrite);
            // Writing starts right after the existing comment, which is the end of the file when
            // the record is the last thing in it.
            rafWrite.seek(ecdSection.getSecond() + 22 + ecdChannelOffset);
            rafWrite.write(channelEncrypt);
            writeLittleEndianShort(channelEncrypt.length, rafWrite);
            rafWrite.write(ChannelMagic.MAGIC_BYTES);
            rafWrite.close();
        }
    }

    /**
     * True only for an array of exactly 6 bytes that equals ChannelMagic.MAGIC_BYTES position by
     * position.
     */
    private static boolean matchesMagic(byte[] channelInfo) {
        byte[] b = ChannelMagic.MAGIC_BYTES;
        if (channelInfo.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (channelInfo[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Encrypts keyString, which is the plaintext despite its name, with a 16-byte key parsed from
     * a hex string; mode 1 is Cipher.ENCRYPT_MODE. Any failure, including an odd-length or
     * wrong-size key, is printed and rethrown wrapped with the original as its cause.
     */
    public static byte[] encryptAes(String keyString) throws Exception {
        try {
            byte[] keyBytes = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            if (keyBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 136));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 240));
            } else if (keyBytes.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            } else {
                SecretKeySpec spec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 183));
                Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 30));
                cipher.init(1, spec);
                return cipher.doFinal(keyString.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 113));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 166), e);
        }
    }

    /**
     * Reports whether the last 6 bytes are the magic, using its own file handle that it always
     * closes. A file shorter than 6 bytes makes the seek or the read throw.
     */
    private static boolean hasMagicTrailer(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 117));
            byte[] magicBuffer = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicBuffer);
            boolean matchesMagic = matchesMagic(magicBuffer);
            return matchesMagic;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Reverses encryptAes with the same key checks; mode 2 is Cipher.DECRYPT_MODE. doFinal throws
     * if the bytes are not a whole ciphertext for that key, and every failure is rethrown wrapped
     * with its cause.
     */
    public static byte[] decryptAes(byte[] encryptedBytes) throws Exception {
        try {
            byte[] keyBytes = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 28));
            if (keyBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 32));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            } else if (keyBytes.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 140));
            } else {
                SecretKeySpec spec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 71));
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 225));
                cipher.init(2, spec);
                return cipher.doFinal(encryptedBytes);
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 240));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 60), e);
        }
    }

    /**
     * Parses two hex digits per byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd length returns
     * null, an empty string returns an empty array, a non-hex digit throws NumberFormatException,
     * and null throws NullPointerException.
     */
    public static byte[] hexToBytes(String string) {
        int stringLength = string.length();
        if (stringLength % 2 == 1) {
            return null;
        }
        byte[] b = new byte[(stringLength / 2)];
        int i = 0;
        while (i != stringLength / 2) {
            b[i] = (byte) Integer.parseInt(string.substring(i * 2, (i * 2) + 2), 16);
            i++;
        }
        return b;
    }

    /**
     * Removes the trailer and restores the comment length, returning true; failures throw rather
     * than return false. Unlike removeChannelInfoChecked, it does not decrypt the trailer first.
     */
    public static boolean removeChannelInfo(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 80)).append(file).toString());
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 74));
            byte[] magicBuffer = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicBuffer);
            if (!matchesMagic(magicBuffer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 183));
            }
            long pos = raf.length() - 6 - 2;
            raf.seek(pos);
            short chanelLength = readLittleEndianShort(raf);
            if (chanelLength <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            }
            // Restore the original comment's length and cut off the channel block
            Section<ByteBuffer, Long> ecdSection = BufferSlicer.findEndOfCentralDirectory(raf);
            raf.seek(ecdSection.getSecond() + 22 - 2);
            // Example: a stored comment length of 50 and a 32-byte ciphertext leave 50 - 32 - 2 -
            // 6 = 10, the length the comment had before the channel was appended.
            writeLittleEndianShort(ZipUtils.readUnsignedShort(ecdSection.getFirst(), 20) - chanelLength - 2 - 6, raf);
            // The file shrinks by the ciphertext length + 8, here 40 bytes, which drops exactly
            // the ciphertext, its length field and the magic.
            raf.setLength(file.length() - ((long) ((6 + chanelLength) + 2)));
            if (raf != null) {
                raf.close();
            }
            return true;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Works like removeChannelInfo, except that readChannelInfo runs first, so the file stays
     * untouched unless its trailer decrypts successfully.
     */
    public static boolean removeChannelInfoChecked(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 223)).append(file).toString());
        }
        readChannelInfo(file);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 14));
            byte[] magicBuffer = new byte[6];
            raf.seek(raf.length() - 6);
            raf.readFully(magicBuffer);
            if (!matchesMagic(magicBuffer)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 103));
            }
            long pos = raf.length() - 6 - 2;
            raf.seek(pos);
            short chanelLength = readLittleEndianShort(raf);
            if (chanelLength <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 95));
            }
            Section<ByteBuffer, Long> ecdSection = BufferSlicer.findEndOfCentralDirectory(raf);
            raf.seek(ecdSection.getSecond() + 22 - 2);
            writeLittleEndianShort(ZipUtils.readUnsignedShort(ecdSection.getFirst(), 20) - chanelLength - 2 - 6, raf);
            raf.setLength(file.length() - ((long) ((6 + chanelLength) + 2)));
            if (raf != null) {
                raf.close();
            }
            return true;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * True only when the archive has the entry named by the first decoded string and also an entry
     * whose name matches the decoded pattern; only the first match is looked up. An IOException is
     * printed and yields false.
     */
    public static boolean hasSignatureEntry(File file) {
        JarEntry otherEntry = null;
        try {
            JarFile jarFile = new JarFile(file);
            JarEntry mfEntry = jarFile.getJarEntry(Base64DecryptUtils.decrypt(new byte[]{}, 212));
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().matches(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    otherEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (mfEntry == null || otherEntry == null) {
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        // Joins the four records with decoded separator strings; a null record is appended as
        // "null".
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 110)).append(this.firstRecord).append(Base64DecryptUtils.decrypt(new byte[]{}, 200)).append(this.secondRecord).append(Base64DecryptUtils.decrypt(new byte[]{}, 91)).append(this.thirdRecord).append(HexDecryptUtils.decrypt(new byte[]{}, 156)).append(this.fourthRecord).toString();
    }
}
