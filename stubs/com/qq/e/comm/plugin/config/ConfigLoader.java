/* Stand-in for the ad SDK's remote-config fetch (the SDK and its config server are not in this project). */
package com.qq.e.comm.plugin.config;

public class ConfigLoader {
    public static void load() {
        // no config server here: the settings stay those of the init JSON
    }
}
