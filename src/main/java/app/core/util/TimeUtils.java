/*
 * Provides millisecond duration constants and an age check against the current clock.
 */
package app.core.util;

public final class TimeUtils {

    public static int oneSecondMs = 1000;
    public static int oneMinuteMs = 60 * 1000;
    public static int oneHourMs = 60 * oneMinuteMs;
    public static int oneDayMs = 24 * oneHourMs;

    public static boolean isExpired(long timestamp, long n) {
        // Because of abs, future timestamps expire too: with n = 1000, a stamp 1500 ms ahead or
        // behind counts as expired.
        return Math.abs(System.currentTimeMillis() - timestamp) > n;
    }
}
