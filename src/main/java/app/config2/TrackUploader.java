/*
 * Stores each paid PayOrder as a small JSON string in one SharedPreferences file, keyed by the
 * order's name, then rebuilds orders from it, lists them as ConfigInfo and removes one when it is
 * consumed. Every access goes through SdkManager.getManager().getApplication(), so the channel
 * manager needs its Application before any call. An order is written by record on a paid result,
 * read back by getLegacyConfig and deleted by fetchConfig.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.model.ConfigInfo;
import app.config.model.ResultInfo;
import app.sdk.app.config.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps the paid orders that the game has not consumed yet, by trade id, in SharedPreferences. */
public class TrackUploader {
    private static final String PREFS = "pay_unshipped_orders";
    private static final TrackUploader INSTANCE = new TrackUploader();

    public static TrackUploader getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkManager.getManager().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps a paid order until it is consumed. */
    public void record(PayOrder order) {
        try {
            JSONObject json = new JSONObject();
            json.put("index", order.getIndex());
            // The JSON keys differ from PayOrder's names: mode is stored as price, offset as
            // channel, token as product and prefix as text, and getLegacyConfig reads the same
            // keys back.
            json.put("price", order.getMode());
            json.put("channel", order.getOffset());
            json.put("product", order.getToken());
            json.put("text", order.getPrefix());
            // A second record with the same name replaces the first.
            prefs().edit().putString(order.getName(), json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The kept order with this trade id, or null. */
    public PayOrder getLegacyConfig(String orderId) {
        String stored = prefs().getString(orderId, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            PayOrder order = new PayOrder();
            order.setName(orderId);
            order.setIndex(json.getInt("index"));
            order.setMode(json.getInt("price"));
            order.setOffset(json.getInt("channel"));
            order.setToken(json.getString("product"));
            order.setPrefix(json.getString("text"));
            return order;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<ConfigInfo> fetchRecords() {
        List<ConfigInfo> records = new ArrayList<>();
        String packageName = SdkManager.getManager().getApplication().getPackageName();
        // Entries that fail to parse are skipped.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            PayOrder order = getLegacyConfig(entry.getKey());
            if (order != null) {
                records.add(new ConfigInfo(order.getName(), order.getToken(), String.valueOf(order.getOffset()),
                        String.valueOf(order.getIndex()), packageName, String.valueOf(order.getMode()), order.getPrefix()));
            }
        }
        return records;
    }

    /** Consumes the kept order with this trade id: hands back its record and forgets it; null when none is kept. */
    public ResultInfo fetchConfig(String orderId) {
        String stored = prefs().getString(orderId, null);
        if (stored == null) {
            return null;
        }
        PayOrder order = getLegacyConfig(orderId);
        // The entry is removed even when its text could not be parsed; the result then carries an
        // empty message but still the raw text.
        prefs().edit().remove(orderId).apply();
        return new ResultInfo(order == null ? "" : order.getToken(), orderId, true, stored, 200);
    }
}
