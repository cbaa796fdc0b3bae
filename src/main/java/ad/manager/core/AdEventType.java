package ad.manager.core;

/** The ad events the ad manager records with the native selection layer (by ordinal). */
public enum AdEventType {
    SHOWN,
    DISMISSED
}
