/*
 * Keeps, for each reward video ad id, its interaction listener and its cover frame in two maps
 * behind one process-wide instance. Every accessor is synchronized on that instance, so readers
 * and writers on different threads see the maps in a consistent state.
 */
package app.reward.video.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/** The reward video ads being shown, by ad id: their interaction listener and the cover frame of their video. */
public class RewardVideoAdRegistry {
    private static final RewardVideoAdRegistry INSTANCE = new RewardVideoAdRegistry();

    private final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();
    private final Map<Long, Bitmap> frames = new HashMap<>();

    public static RewardVideoAdRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public synchronized void setListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    public synchronized Bitmap getFrame(long adId) {
        return frames.get(adId);
    }

    public synchronized void putFrame(long adId, Bitmap frame) {
        frames.put(adId, frame);
    }

    /**
     * Nothing else removes entries, so the listener and bitmap for an id stay held until this runs
     * for it.
     */
    public synchronized void release(long adId) {
        listeners.remove(adId);
        frames.remove(adId);
    }
}
