/*
 * File helpers that write a string with a suffix appended, or raw bytes, to a file, and read a
 * whole file back as a String. Writes replace the file's contents and report success as a boolean.
 * A failed write deletes the file, and streams are closed through b.a in finally blocks.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {
    public static boolean a(String str, File file) {
        if (str == null) {
            return false;
        }
        // The string is encoded with the platform default charset, the same charset the reader
        // uses to decode.
        return a((str + Base64DecryptUtils.decrypt(new byte[]{}, 22)).getBytes(), file);
    }

    public static String a(File file) {
        String str = null;
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized by available() and filled with a single read call, then decoded
            // with the default charset.
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            str = new String(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b.a((Closeable) fileInputStream);
        }
        return str;
    }

    public static boolean a(byte[] bArr, File file) {
        if (bArr == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 118), e);
            // Removes whatever was partly written, so a failed write leaves no file behind.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            b.a(fileOutputStream);
        }
    }
}
