package com.xiaomi.gamecenter.channel.signing.zip;

/** The file is not a ZIP archive this tool can change. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
