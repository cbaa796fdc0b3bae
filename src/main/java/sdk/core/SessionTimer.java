/*
 * Accumulates time in whole seconds into three persisted counters: an all-time total, a count for
 * the current day and one for the past 24 hours. The constructor always loads the total. It loads
 * the day counter only when the stored date equals today, and the recent counter only when the
 * stored timestamp lies within the last 24 hours; otherwise those counters start at zero. start
 * records a reference time, and flushDuration adds the seconds elapsed since then to each
 * applicable counter, writes them to MmkvStore and restarts the clock.
 */
package sdk.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import ads.banner.tracking.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {
    public long totalDuration;
    public long startTime;
    public long dayDuration;
    public long sessionDuration;
    public long recentDuration;

    public SessionTimer() {
        totalDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1), 0L);
        if (isSameDay()) {
            dayDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x97), 0L);
        }
        if (isWithinLastDay()) {
            recentDuration = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 0x16), 0L);
        }
    }

    public boolean isWithinLastDay() {
        // The stored millisecond timestamp defaults to 0, so an absent value gives a difference
        // far above 86400000 (24 hours) and the method returns false; a future timestamp gives a
        // negative difference and also returns false.
        long timeSinceLastSession = System.currentTimeMillis() - MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 0xa6), (long) 0);
        return timeSinceLastSession > 0 && timeSinceLastSession <= 86400000;
    }

    public void start() {
        startTime = az.tUIrJoQXrvkHFQigXQKP();
    }

    public void flushDuration() {
        // Nothing happens until start has set startTime above zero.
        if (startTime > 0) {
            long elapsed = az.tUIrJoQXrvkHFQigXQKP() - startTime;
            // Integer division drops the remainder: 2500 ms adds 2 seconds and loses 500 ms, and
            // 800 ms adds nothing. Since start() below runs either way, that remainder is not
            // carried into the next flush.
            long durationSeconds = elapsed / 1000;
            if (durationSeconds > 0) {
                sessionDuration += durationSeconds;
                totalDuration += durationSeconds;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1), totalDuration);
                if (isSameDay()) {
                    dayDuration += durationSeconds;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x97), dayDuration);
                }
                if (isWithinLastDay()) {
                    recentDuration += durationSeconds;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 0x16), recentDuration);
                }
            }
            start();
        }
    }

    public final String getTodayDate() {
        // The pattern is formatted under Locale.CHINA, and the result is compared as a plain
        // string in isSameDay.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 0xdf), Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        return simpleDateFormat.format(new Date(currentTimeMillis));
    }

    public boolean isSameDay() {
        // The stored date defaults to an empty string when absent, so a missing value makes this
        // false.
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x2d), "").equals(getTodayDate());
    }

    public void onFinish() {
    }

    public void onPause() {
    }

    public void refresh() {
        flushDuration();
    }
}
