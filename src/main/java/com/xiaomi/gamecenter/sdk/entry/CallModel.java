/*
 * Keeps pending PayResultReceivers in a concurrent map under random UUID keys. A caller stores the
 * key, looks the receiver up later and removes it when done.
 */
package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.PayResultReceiver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The open cashier calls, each under the key that its cashier screen carries. */
public class CallModel {
    private static final Map<String, PayResultReceiver> CALLS = new ConcurrentHashMap<>();

    public static String add(PayResultReceiver receiver) {
        String key = UUID.randomUUID().toString();
        CALLS.put(key, receiver);
        return key;
    }

    public static PayResultReceiver get(String key) {
        // A null key is answered with null without touching the map, since ConcurrentHashMap
        // throws on null keys. remove guards null the same way.
        return key == null ? null : CALLS.get(key);
    }

    public static void remove(String key) {
        if (key != null) {
            CALLS.remove(key);
        }
    }
}
