/*
 * Process-wide flags that OuidSdk.init sets and its getters check.
 */
package app.ouid.connect;

public class SdkState {
    public static boolean initialized = false;
    public static boolean ready = false;
}
