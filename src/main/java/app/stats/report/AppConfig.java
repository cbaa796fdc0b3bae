/*
 * Holds reporting settings read from a string map at construction, plus debug and enabled flags
 * that are set only through setters. Missing string keys fall back to "". The three numeric
 * settings fall back to decrypted default strings and are parsed with Integer.parseInt.
 */
package app.stats.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AppConfig {

    public String appId;

    public String appKey;

    public String deviceId;

    public String channel;

    public String version;

    public int sampleRate;

    public int retryCount;

    public int timeout;

    public boolean debug;

    public boolean enabled;

    public AppConfig(HashMap<String, String> parameters) {

        // A null map returns early, leaving every field at its Java default: null strings, zero
        // numbers and false flags.
        if (parameters == null) {
            return;
        }

        this.appId = readParam(parameters, Base64DecryptUtils.decrypt(new byte[]{}, 239), "");

        this.appKey = readParam(parameters, Base64DecryptUtils.decrypt(new byte[]{}, 93), "");

        this.deviceId = readParam(parameters, HexDecryptUtils.decrypt(new byte[]{}, 66), "");

        this.channel = readParam(parameters, Base64DecryptUtils.decrypt(new byte[]{}, 210), "");

        this.version = readParam(parameters, HexDecryptUtils.decrypt(new byte[]{}, 42), "");


        // parseInt throws NumberFormatException on a non-numeric value, so one bad map entry makes
        // the whole constructor fail.
        this.sampleRate = Integer.parseInt(readParam(parameters, Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 103)));


        this.timeout = Integer.parseInt(readParam(parameters, HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 128)));


        this.retryCount = Integer.parseInt(readParam(parameters, Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 140)));
    }

    public final String readParam(HashMap<String, String> parameters, String param, String defaultValue) {
        // Checks containsKey rather than testing for null, so a key mapped to null returns null
        // instead of the default, and parseInt then throws NumberFormatException for the numeric
        // settings.
        if (parameters.containsKey(param)) {
            return parameters.get(param);
        } else {
            return defaultValue;
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The constructor never reads enabled from the map, so it stays false until it is set here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }



    public String getChannel() {
        return channel;
    }


    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppKey() {
        return appKey;
    }



    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    // Intentionally does nothing.
    public void updateTime(long time) {
    }

    public String getDeviceId() {
        return deviceId;
    }
}
