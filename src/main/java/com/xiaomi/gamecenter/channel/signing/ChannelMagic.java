package com.xiaomi.gamecenter.channel.signing;

/** The six bytes that end an APK whose ZIP comment carries a channel. */
public final class ChannelMagic {
    public static final byte[] MAGIC_BYTES = {'C', 'H', 'N', 'L', 'V', '1'};

    private ChannelMagic() {
    }
}
