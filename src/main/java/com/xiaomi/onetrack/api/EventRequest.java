/*
 * Immutable value of one caller-described event: every field is set once in the constructor and
 * only read through the getters.
 */
package com.xiaomi.onetrack.api;

/** One event as a caller describes it, with its own app id, channel, account and time. */
public class EventRequest {
    private final String eventName;
    private final String accountId;
    private final String accountRegion;
    private final long timestamp;
    private final String appId;
    private final String channel;

    /**
     * The arguments come in the order name, app id, channel, account id, account region, time,
     * which differs from the field order. Five of them are Strings, so swapped arguments still
     * compile.
     */
    public EventRequest(String eventName, String appId, String channel, String accountId, String accountRegion,
                        long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.accountId = accountId;
        this.accountRegion = accountRegion;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountRegion() {
        return accountRegion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
