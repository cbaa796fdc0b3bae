/*
 * Runnable that logs a list of event records and then hands it to ConfigManager.saveRecords for
 * the given manager.
 */
package com.xiaomi.onetrack.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventSaveTask implements Runnable {
    public final ConfigManager manager;
    public final ArrayList events;

    public EventSaveTask(ConfigManager configManager, ArrayList arrayList) {
        this.manager = configManager;
        this.events = arrayList;
    }

    @Override
    public void run() {
        // The guard skips building the concatenated string of the whole list when debug logging is
        // off.
        if (Logger2.debugEnabled) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 244) + this.events);
        }
        ConfigManager.saveRecords(this.manager, this.events);
    }
}
