package ads.banner.tracking;

/**
 * Converts strings to and from Base64 text through Base64Util, using the platform default charset
 * both ways. decodeString gives "" when decoding yields null, and encodeString throws
 * NullPointerException for null input.
 */
public final class StringCodec {

    public static String encodeString(String input) {
        String result = Base64Util.encode(input.getBytes());
        return result;
    }

    public static String decodeString(String input) {
        String result = "";
        byte[] output = Base64Util.decode(input);
        if (output != null) {
            result = new String(output);
        }
        return result;
    }
}
