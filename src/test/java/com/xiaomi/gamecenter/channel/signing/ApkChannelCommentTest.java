package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel tools' check that runs with the hidden values as they stand (the file modes, the AES key and the
 * signature entries' names are hidden, so reading and writing the channel stop at opening the file, and no file
 * has the signature entries).
 */
@RunWith(RobolectricTestRunner.class)
public class ApkChannelCommentTest {
    @Test
    public void keyHexDecodesPairsAndRefusesAnOddLength() {
        assertArrayEquals(new byte[]{0x0a, (byte) 0xfb}, ApkChannelComment.hexToBytes("0aFb"));
        assertNull(ApkChannelComment.hexToBytes("abc"));
    }
}
