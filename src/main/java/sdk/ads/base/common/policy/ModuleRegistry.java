package sdk.ads.base.common.policy;

import sdk.ads.base.common.policy.rules.AdPolicy;

/** The ad policy module, when one is installed (none is: the ad manager then skips the policy). */
public class ModuleRegistry {
    public static AdPolicy policy;
}
