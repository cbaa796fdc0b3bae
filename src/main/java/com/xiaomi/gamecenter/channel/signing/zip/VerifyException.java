package com.xiaomi.gamecenter.channel.signing.zip;

/** The APK's ZIP or signing-block layout is not what the digest needs. */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
