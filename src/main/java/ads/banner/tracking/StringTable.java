/*
 * Holds string constants built in the static initializer. Each comes from a byte array passed
 * through xorDecode with its own key, and some results are built and then discarded.
 * IdResolver.withPrefix reads prefix.
 */
package ads.banner.tracking;

public class StringTable {
    public static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String prefix;
    static {
        byte[] bytes = {};
        bytes = xorDecode(bytes, 0);
        keyA = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 38);
        keyB = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 159);
        keyC = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 132);
        new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 112);
        prefix = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 112);
        new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 46);
        keyD = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 143);
        keyE = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 84);
        keyF = new String(bytes);

        bytes = new byte[]{};
        bytes = xorDecode(bytes, 90);
        new String(bytes);
    }

    /**
     * Uses the same backward in-place XOR as MmkvStore: each byte with its original predecessor,
     * and the first byte with ptyPacket. The argument array is overwritten, so callers cannot
     * reuse it. A null ptyPacket throws NullPointerException only when the loop reaches index 0.
     */
    public static byte[] xorDecode(byte[] buffer, Integer ptyPacket) {
        for (int i = buffer.length - 1; i >= 0; i--) {
            buffer[i] ^= i > 0 ? buffer[i-1] : ptyPacket;
        }
        return buffer;
    }
}
