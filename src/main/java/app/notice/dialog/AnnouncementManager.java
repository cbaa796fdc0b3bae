/*
 * Reads a JSON response once into a table of announcement items plus a list of numbers sorted from
 * high to low, then shows the items as full-screen dialogs one at a time. showNext parses the
 * response if needed, takes the largest remaining number, picks the item whose load mode equals
 * it, and decides from the item's state and saved preferences whether to show it now or move on.
 * Each dialog's button either ends the whole app or calls showNext again, so the chain runs until
 * the list empties or no item matches. All state lives in one lazily created shared instance.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import app.bootstrap.SdkManager;
import app.sdk.base.common.module.api.AnalyticsServiceApi;
import app.sdk.base.common.module.ModuleRegistry;
import app.remoteconfig.AppConfig;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;
import ads.banner.tracking.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementManager {
    /**
     * Tag used for log output and also as the preferences file name passed to PrefsHelper, so the
     * per-item show records are all kept under this one name.
     */
    public static String logTag = HexDecryptUtils.decrypt(
            new byte[]{}, 248
    );
    public Button actionButton;
    /**
     * Items from the response, keyed by a string field of each JSON entry; showNext removes an
     * entry once its item has been picked.
     */
    public HashMap<String, PluginInfo> itemsByKey = new HashMap<>();
    public PluginInfo currentItem; // 当前条目
    /**
     * Set after the first parseResponse call whatever its outcome, so later responses are ignored
     * for the life of the instance.
     */
    public boolean dataParsed;
    public Dialog dialog;
    public TextView messageView;
    public TextView titleView;
    /**
     * Numbers read from each JSON entry in parse order; showNext later replaces it with the sorted
     * remaining values and pops the head after each pick.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    /**
     * Untyped array copy of pendingIds, kept only as the source for sortedPriorities.
     */
    public Object[] rawIds;
    /**
     * Same numbers as pendingIds sorted high to low; showNext always consumes index 0, so the
     * largest value is handled first.
     */
    public Integer[] sortedPriorities;

    public static AnnouncementManager instance; // 单例

    /**
     * Creates the instance on first call with no locking, so callers are expected to reach it from
     * one thread.
     */
    public static AnnouncementManager getInstance() {
        if (instance == null)
            instance = new AnnouncementManager();
        return instance;
    }

    /**
     * True only when the response is non-empty, parses as a JSON object whose text contains the
     * marker string, and at least one item is still unshown; any parse failure gives false.
     */
    public boolean hasValidItems(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String jsonText = json.toString();
                if (jsonText.contains(Base64DecryptUtils.decrypt(
                        new byte[]{}, 132
                ))) {
                    // The response itself is not inspected further; the answer depends on what
                    // parseResponse and showNext have left in itemsByKey.
                    return !itemsByKey.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            LogUtils.logInfo(logTag, Base64DecryptUtils.decrypt(
                    new byte[]{}, 154
            ));
        return false;
    }

    /**
     * Builds and shows one non-cancelable dialog for the item on the current activity; the
     * response is kept only so the button can continue the chain through showNext.
     */
    public void showDialog(final PluginInfo item, final String response) {
        final Activity subActivity = SdkManager.getSharedInstance().getCurrentActivity();
        if (subActivity == null)
            return;
        // isDestroyed needs API 17, so older devices get no dialog; a finishing or destroyed
        // activity is also skipped because a dialog cannot attach to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || subActivity.isFinishing() ||
                subActivity.isDestroyed()) {
            return;
        }

        // 统计
        HashMap<String, String> map = new HashMap<>();
        // Analytics payload carries the item's entry name plus a fixed pair, sent before the
        // dialog is built.
        map.put(Base64DecryptUtils.decrypt(
                new byte[]{}
                , 183), item.getEntryName());
        map.put(HexDecryptUtils.decrypt(
                new byte[]{}, 142
        ), HexDecryptUtils.decrypt(
                new byte[]{}, 31
        ));
        trackEvent(subActivity, map);

        AppConfig.getInstance().applySystemUiFlags(subActivity);

        // Back key and outside taps are disabled, so the button is the only way out of the dialog.
        dialog = new Dialog(subActivity, R.style.scb);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout container;
        // Layout mode 0 uses one layout, every other value the alternate one; both must provide
        // the message, title, button and ll_container views found below.
        if (AppConfig.getInstance().getLayoutMode() == 0) {
            container = (RelativeLayout) subActivity.getLayoutInflater()
                    .inflate(R.layout.zpq, null);
        } else {
            container = (RelativeLayout) subActivity.getLayoutInflater()
                    .inflate(R.layout.ymo, null);
        }
        messageView = container.findViewById(R.id.s5h);
        titleView = container.findViewById(R.id.zkw);
        actionButton = container.findViewById(R.id.lyi);
        // The item's package name field holds the message body and the class name field the title.
        messageView.setText(item.getPackageName());
        titleView.setText(item.getClassName());
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Priority 1 and 2 each set their own button label; any other priority keeps the layout's
        // default text and the button only closes the dialog.
        if (item.getPriority() == 1)
            actionButton.setText(R.string.cct);
        else if (item.getPriority() == 2)
            actionButton.setText(R.string.ob5);
        // Priority 1 ends the app, priority 2 moves to the next item; the dialog is cancelled in
        // every case afterwards.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getPriority() == 1) {
                    clearTasksAndExit();
                } else if (item.getPriority() == 2) {
                    showNext(response);
                }
                getDialog(AnnouncementManager.this)
                        .cancel();
            }
        });
        dialog.setContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The inner container is re-laid-out to full width and content height, centred, so the
        // card sits in the middle whatever the layout file sets.
        final LinearLayout linearLayout = container.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(params);

        dialog.show();
    }

    public static PluginInfo getCurrentItem(AnnouncementManager manager) {
        return manager.currentItem;
    }

    /**
     * Each element must be an Integer or the cast throws; callers pass arrays built from
     * pendingIds, which only ever holds Integers.
     */
    public Integer[] toIntegerArray(Object[] objs) {
        Integer[] integerArr = new Integer[objs.length];
        for (int i = 0; i < objs.length; i++)
            integerArr[i] = (Integer) objs[i];
        return integerArr;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static bridge so anonymous classes can trigger the exit path.
     */
    public static void exitApp(AnnouncementManager manager) {
        manager.clearTasksAndExit();
    }

    /**
     * Does nothing when no analytics service is registered in ModuleRegistry, so the event is
     * silently dropped.
     */
    public static void trackEvent(Context context, HashMap<String, String> map) {
        AnalyticsServiceApi api = ModuleRegistry.analyticsService;
        if (api != null)
            api.track(context, Base64DecryptUtils.decrypt(
                    new byte[]{}, 13
            ), map);
    }

    public static Dialog getDialog(AnnouncementManager manager) {
        return manager.dialog;
    }

    /**
     * Fills itemsByKey, pendingIds, rawIds and sortedPriorities from the response; it only acts if
     * the JSON text contains its marker string.
     */
    public final void parseResponse(String response) {
        // 是否已完成数据解析
        if (!dataParsed) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    String jsonText = json.toString();
                    if (jsonText.contains(Base64DecryptUtils.decrypt(
                            new byte[]{119, 54, 122, 76, 111, 115, 121, 67, 55, 90, 110, 119, 107, 47, 89, 61, 10}
                            , 175))) {
                        // Items sit in an array inside a nested object; each array element becomes
                        // one PluginInfo.
                        JSONObject netModel = json.optJSONObject(HexDecryptUtils.decrypt(
                                new byte[]{}, 87
                        ));
                        JSONArray array = netModel.optJSONArray(Base64DecryptUtils.decrypt(
                                new byte[]{}, 85
                        ));

                        LogUtils.logVerbose(logTag, Base64DecryptUtils.decrypt(
                                new byte[]{}, 53
                        ) + array.length());
                        for (int i = 0; i < array.length(); i++) {
                            PluginInfo item = new PluginInfo();

                            // 解析数据
                            JSONObject subObject = array.optJSONObject(i);
                            // Every field is read with optString and a default, and the numeric
                            // ones go through Integer.parseInt, so a missing field takes its
                            // default while a non-numeric value throws NumberFormatException,
                            // which the JSONException handler does not catch.
                            item.setEntryName(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 9
                            ), Base64DecryptUtils.decrypt(
                                    new byte[]{}, 253
                            )));
                            item.setPackageName(subObject.optString(Base64DecryptUtils.decrypt(
                                    new byte[]{}, 186
                            ), ""));
                            item.setClassName(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 240
                            ), HexDecryptUtils.decrypt(
                                    new byte[]{}, 227
                            )));
                            // Load mode is the value showNext later compares with the head of the
                            // sorted list to choose which item to show.
                            item.setLoadMode(Integer.parseInt(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 245
                            ), HexDecryptUtils.decrypt(
                                    new byte[]{}, 227
                            ))));

                            int state = Integer.parseInt(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 43
                            ), Base64DecryptUtils.decrypt(
                                    new byte[]{}, 7
                            )));
                            item.setState(state);
                            // Only state 1003 items carry a version code; showNext uses it as the
                            // maximum number of times such an item may appear.
                            if (state == 1003) {
                                item.setVersionCode(Integer.parseInt(subObject.optString(HexDecryptUtils.decrypt(
                                        new byte[]{}, 252
                                ), HexDecryptUtils.decrypt(
                                        new byte[]{}, 117
                                ))));
                            }
                            item.setPriority(Integer.parseInt(subObject.optString(Base64DecryptUtils.decrypt(
                                    new byte[]{}, 166
                            ), Base64DecryptUtils.decrypt(
                                    new byte[]{}, 216
                            ))));

                            // A later entry with the same key replaces an earlier one in the map,
                            // while its number is still added to pendingIds.
                            itemsByKey.put(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 235
                            ), Base64DecryptUtils.decrypt(
                                    new byte[]{}, 80
                            )), item);
                            pendingIds.add(Integer.parseInt(subObject.optString(HexDecryptUtils.decrypt(
                                    new byte[]{}, 97
                            ), HexDecryptUtils.decrypt(
                                    new byte[]{}, 191
                            ))));
                        }
                        // 将列表转为数组
                        rawIds = pendingIds.toArray();
                        // After this line sortedPriorities mirrors pendingIds; the loop below
                        // reorders only this array, leaving pendingIds in parse order.
                        sortedPriorities = toIntegerArray(rawIds);
                        LogUtils.logVerbose(logTag, Base64DecryptUtils.decrypt(
                                new byte[]{}, 5
                        ) + rawIds.length + Base64DecryptUtils.decrypt(
                                new byte[]{}, 36
                        ) + sortedPriorities.length);

                        // 按降序排序
                        for (int i = 0; i < sortedPriorities.length; i++) {
                            for (int j = i + 1; j < sortedPriorities.length; j++) {
                                // 后移到前面
                                if (sortedPriorities[i] < sortedPriorities[j]) {
                                    // Swap whenever a later value is larger, so position i ends
                                    // with the maximum of the rest; for example 2, 5, 3 becomes 5,
                                    // 2, 3 after i = 0 and 5, 3, 2 after i = 1.
                                    int temp = sortedPriorities[i];
                                    sortedPriorities[i] = sortedPriorities[j];
                                    sortedPriorities[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Marked parsed even for an empty response or a parse error, so a failed first attempt
            // is never retried.
            dataParsed = true;
        }
    }

    /**
     * Closes every task of the app, finishes the current activity and kills the process; nothing
     * after this call runs.
     */
    public final void clearTasksAndExit() {
        Activity subActivity = SdkManager.getSharedInstance().getCurrentActivity();
        ActivityManager am = (ActivityManager) subActivity
                .getSystemService(HexDecryptUtils.decrypt(
                        new byte[]{}, 149
                ));
        // getAppTasks and finishAndRemoveTask need API 21, so older devices rely only on finish
        // and System.exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks;
            if ((appTasks = am.getAppTasks()) != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    LogUtils.logVerbose(logTag, HexDecryptUtils.decrypt(
                            new byte[]{}, 180
                    ) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (subActivity != null && !subActivity.isFinishing())
            subActivity.finish();
        // Ends the process with status 0 even if task removal or finish already started.
        System.exit(0);
    }

    /**
     * Advances the announcement chain: dismisses any shown dialog, then picks the item matching
     * the largest remaining number and either shows it after a delay or skips straight to the next
     * one.
     */
    public void showNext(final String response) {
        if (dialog != null)
            dialog.dismiss();
        // Safe to call on every step because parseResponse does nothing after the first time.
        parseResponse(response);
        // 弹出下一条
        if (hasValidItems(response)) {
            if (sortedPriorities.length > 0) {
                // pendingIds is rebuilt from the sorted array so its head is the largest value;
                // with 5, 3, 2 the item whose load mode is 5 is chosen.
                pendingIds = new ArrayList<>(Arrays.asList(sortedPriorities));
                currentItem = null;
                // If several items share that load mode, the last one met in the map's iteration
                // order wins; if none match, currentItem stays null and the chain stops here.
                for (Map.Entry<String, PluginInfo> entry : itemsByKey.entrySet()) {
                    if (entry.getValue().getLoadMode() == pendingIds.get(0).intValue())
                        currentItem = entry.getValue();
                }
                LogUtils.logVerbose(logTag, HexDecryptUtils.decrypt(
                        new byte[]{}, 123
                ) + pendingIds);
                // The consumed value is dropped either way, so 5, 3, 2 becomes 3, 2 for the next
                // call.
                pendingIds.remove(0);
                if (null != currentItem)
                    itemsByKey.remove(currentItem.getEntryName());
                // Re-sync the array from the shortened list; it stays in descending order because
                // only the head was removed.
                sortedPriorities = toIntegerArray(pendingIds.toArray());
                LogUtils.logVerbose(logTag, Base64DecryptUtils.decrypt(
                        new byte[]{}, 117
                ) + sortedPriorities);

                if (null != currentItem) {
                    LogUtils.logVerbose(logTag, HexDecryptUtils.decrypt(
                            new byte[]{}, 178
                    ) + currentItem.getEntryName() + Base64DecryptUtils.decrypt(
                            new byte[]{}, 113
                    ) + currentItem.getState());

                    // Each case either schedules showDialog one second later or recurses into
                    // showNext to skip this item.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (getCurrentItem(AnnouncementManager.this).getState()) {
                                case 1001:
                                    // State 1001 shows an item only once ever: a boolean keyed by
                                    // its entry name is checked and then set to true before the
                                    // dialog is scheduled.
                                    if (!PrefsHelper.getBoolean(getLogTag(),
                                            HexDecryptUtils.decrypt(
                                                    new byte[]{}, 45
                                            ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                            false)) {
                                        PrefsHelper.setBoolean(getLogTag(),
                                                HexDecryptUtils.decrypt(
                                                        new byte[]{}, 7
                                                ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                                true);
                                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(getCurrentItem(AnnouncementManager.this),
                                                        response);
                                            }
                                        }, 1000);
                                    } else {
                                        showNext(response);
                                    }
                                    break;
                                case 1002:
                                    // State 1002 shows an item at most once per day: the stored
                                    // day of the year is compared with today's, and -1 means never
                                    // shown.
                                    int storageVal = PrefsHelper.getInt(getLogTag(),
                                            HexDecryptUtils.decrypt(
                                                    new byte[]{}, 176
                                            ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                            -1);
                                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    // Because only the day of the year is stored, the same day
                                    // number in a later year counts as already shown.
                                    if (storageVal == -1 || storageVal != today) {
                                        PrefsHelper.setInt(getLogTag(),
                                                Base64DecryptUtils.decrypt(
                                                        new byte[]{}, 206
                                                ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                                today);
                                        // Logs a value read under a fixed key without the entry
                                        // name, not the value just written.
                                        LogUtils.logVerbose(getLogTag(), HexDecryptUtils.decrypt(
                                                new byte[]{}, 93
                                        ) + PrefsHelper.getInt(getLogTag(),
                                                Base64DecryptUtils.decrypt(
                                                        new byte[]{}, 139
                                                ), 0));
                                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(getCurrentItem(AnnouncementManager.this),
                                                        response);
                                            }
                                        }, 1000);
                                    } else {
                                        showNext(response);
                                    }
                                    break;
                                case 1003:
                                    // State 1003 keeps a per-item display count starting at 0.
                                    int count = PrefsHelper.getInt(getLogTag(),
                                            HexDecryptUtils.decrypt(
                                                    new byte[]{}, 105
                                            ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                            0);
                                    // Shows while the count is below the version code, then stores
                                    // count + 1; with a version code of 2 the item appears on two
                                    // runs and is skipped from the third on.
                                    if (count < getCurrentItem(AnnouncementManager.this).getVersionCode()) {
                                        PrefsHelper.setInt(getLogTag(),
                                                HexDecryptUtils.decrypt(
                                                        new byte[]{}, 254
                                                ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                                count + 1);
                                        LogUtils.logVerbose(getLogTag(), Base64DecryptUtils.decrypt(
                                                new byte[]{}, 136
                                        ) + PrefsHelper.getInt(getLogTag(), Base64DecryptUtils.decrypt(
                                                new byte[]{}, 35
                                        ) + getCurrentItem(AnnouncementManager.this).getEntryName(),
                                                0));
                                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(getCurrentItem(AnnouncementManager.this),
                                                        response);
                                            }
                                        }, 1000);
                                    } else {
                                        // Any state other than 1001, 1002 or 1003 matches no case,
                                        // so nothing is shown and the chain ends without moving to
                                        // the next item.
                                        showNext(response);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
}
