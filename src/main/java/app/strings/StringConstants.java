package app.strings;

public final class StringConstants {
    // The default id that ConfigStore falls back to; its value was hidden and is not known, so it is empty
    public static String decryptedValue = "";
}
