package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel tools' checks that run with the hidden values as they stand (the file modes, the AES key and the
 * signature entries' names are hidden, so reading and writing the channel stop at opening the file).
 */
@RunWith(RobolectricTestRunner.class)
public class ApkChannelCommentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anApkWithoutItsSignatureEntriesHasNoSignature() throws Exception {
        File apk = folder.newFile("plain.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        assertFalse(ApkChannelComment.hasSignatureEntry(apk));
        assertFalse(ApkChannelComment.hasSignatureEntry(new File(folder.getRoot(), "missing.apk")));
    }

    @Test
    public void keyHexDecodesPairsAndRefusesAnOddLength() {
        assertArrayEquals(new byte[]{0x0a, (byte) 0xfb}, ApkChannelComment.hexToBytes("0aFb"));
        assertNull(ApkChannelComment.hexToBytes("abc"));
    }
}
