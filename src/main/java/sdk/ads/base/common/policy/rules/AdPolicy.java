package sdk.ads.base.common.policy.rules;

/** An ad policy: whether an ad name is blocked, and whether an ad may be shown for a slot. */
public interface AdPolicy {
    boolean isBlocked(String adName);

    boolean check(boolean blocked, String adName, String slotKey);
}
