package ad.sdk.lib.base.messaging;

import ad.sdk.lib.base.messaging.tracker.Tracker;

/** The tracking module, when one is installed (none is: its callers then skip it). */
public class ModuleRegistry {
    public static Tracker tracker;
}
