package ad.sdk.manager.core;

/** Ad request kinds: a ResourceItem whose source is NATIVE_TYPE is a native ad (0, the default, is not). */
public class AdRequest {
    public static final int NATIVE_TYPE = 1;
}
