/*
 * Collects analytics events and hands them to DataSDK. init fills a header bean from device,
 * locale and SDK details and initialises DataSDK with it. startEvent renews the trace id, replaces
 * the page queue and caches DataSDK's header, and initHeader later stamps that cached header with
 * time, network, fuid and sdkType. The createXxxData overloads fill their missing arguments with
 * null and end in one of four methods that post an AntiDataTask, BackDataTask, ClickDataTask or
 * ViewDataTask to one background HandlerThread, so tasks run one at a time in posting order.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    /**
     * Log tag made of the default logger tag plus a suffix; it also names the background thread.
     */
    final static String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 119);
    public static ChangeQuickRedirect changeQuickRedirect;
    static PageBean lastPb = null;
    static EventBean eb = null;
    static PageBean pb = null;
    /**
     * Page queue, null until the first startEvent; each startEvent swaps in a new empty queue, so
     * pages held by the old one are dropped with it.
     */
    static ConcurrentLinkedQueue<PageBean> plb = null;
    /**
     * Header cached from DataSDK by startEvent and null before that, so initHeader must not run
     * before startEvent or it throws NullPointerException.
     */
    static HBean header = null;
    private static String sdkJarVersion = null;
    /**
     * Written into the init header and by initHeader; startEvent(int) replaces this default of 2.
     */
    private static int sdkType = 2;
    /**
     * Decimal string set by setFuid; until then it is null and initHeader writes null.
     */
    private static String fuid = null;
    private static String gameVersion = null;
    private static String appId = null;
    private static HandlerThread sThread = new HandlerThread(TAG);
    private static Handler mHandler;

    static {
        // The thread must be started before getLooper: on a HandlerThread that is not started,
        // getLooper returns null, and the Handler constructor would then fail.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Posts while holding the ReportData class lock, like the two full createViewData overloads.
     * The AntiDataTask takes duration first, then eventId and elementId.
     */
    public static void createAntiData(String eventId, String elementId, long duration) {
        synchronized (ReportData.class) {
            if (PatchProxy.proxy(new Object[]{eventId, elementId, new Long(duration)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            mHandler.post(new AntiDataTask(duration, eventId, elementId));
        }
    }

    /**
     * The single argument becomes the first of seven, pageName. For example, createBackData("x")
     * posts a BackDataTask with pageName "x" and every other field null.
     */
    public static void createBackData(String eventId) {
        if (!PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            createBackData(eventId, null, null, null, null, null, null);
        }
    }

    /**
     * The first argument is passed as pageName and the second as eventId; all other fields are
     * null.
     */
    public static void createBackData(String duration, String eventId) {
        if (!PatchProxy.proxy(new Object[]{duration, eventId}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            createBackData(duration, null, eventId, null, null, null, null);
        }
    }

    /**
     * Adds a null item list and delegates to the eight-argument overload that does the posting.
     */
    public static void createBackData(String pageName, String pageId, String eventId, String elementPos, String elementName, String duration, String status) {
        if (!PatchProxy.proxy(new Object[]{pageName, pageId, eventId, elementPos, elementName, duration, status}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createBackData(pageName, pageId, eventId, elementPos, elementName, duration, status, null);
        }
    }

    /**
     * Returns as soon as the BackDataTask is queued; the task runs later on the background thread.
     */
    public static void createBackData(String pageName, String pageId, String eventId, String elementPos, String elementName, String duration, String status, List<ItemBean> itemList) {
        if (!PatchProxy.proxy(new Object[]{pageName, pageId, eventId, elementPos, elementName, duration, status, itemList}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            mHandler.post(new BackDataTask(pageName, pageId, eventId, elementPos, elementName, duration, status, itemList));
        }
    }

    /**
     * Resolves to the seven-string overload with eventId as pageName, a null pageId and duration
     * in the elementId slot.
     */
    public static void createClickData(String eventId, String duration) {
        if (!PatchProxy.proxy(new Object[]{eventId, duration}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(eventId, null, duration, null, null, null, null);
        }
    }

    /**
     * Maps its three arguments onto pageName, pageId and elementId in that order. For example,
     * ("p","e","d") yields pageName "p", pageId "e" and elementId "d".
     */
    public static void createClickData(String pageName, String eventId, String duration) {
        if (!PatchProxy.proxy(new Object[]{pageName, eventId, duration}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageName, eventId, duration, null, null, null, null);
        }
    }

    /**
     * eventId lands in pageName and btnPos in elementPos; elementName, elementDivisor and
     * actionType are null.
     */
    public static void createClickData(String eventId, String pageId, String elementId, String btnPos) {
        if (!PatchProxy.proxy(new Object[]{eventId, pageId, elementId, btnPos}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(eventId, pageId, elementId, btnPos, null, null, null);
        }
    }

    /**
     * Adds a null item list so every click path ends in the single posting overload below.
     */
    public static void createClickData(String pageName, String pageId, String elementId, String elementPos, String elementName, String elementDivisor, String actionType) {
        if (!PatchProxy.proxy(new Object[]{pageName, pageId, elementId, elementPos, elementName, elementDivisor, actionType}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageName, pageId, elementId, elementPos, elementName, elementDivisor, actionType, (List<ItemBean>) null);
        }
    }

    /**
     * Returns once the ClickDataTask is queued; building and sending happen on the background
     * thread.
     */
    public static void createClickData(String pageName, String pageId, String elementId, String elementPos, String elementName, String elementDivisor, String actionType, List<ItemBean> itemList) {
        if (!PatchProxy.proxy(new Object[]{pageName, pageId, elementId, elementPos, elementName, elementDivisor, actionType, itemList}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            mHandler.post(new ClickDataTask(pageName, pageId, elementId, elementPos, elementName, elementDivisor, actionType, itemList));
        }
    }

    /**
     * elementId goes to the third slot and pageId stays null, for example ("p","el",list) gives
     * pageName "p", elementId "el" and the list.
     */
    public static void createClickData(String pageName, String elementId, List<ItemBean> itemList) {
        if (!PatchProxy.proxy(new Object[]{pageName, elementId, itemList}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            createClickData(pageName, null, elementId, null, null, null, null, itemList);
        }
    }

    /**
     * Fills the first three slots of the seven-argument createBackData, which are pageName, pageId
     * and eventId, with pageName, eventId and elementId.
     */
    public static void createNoticeBackData(String pageName, String eventId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageName, eventId, elementId}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createBackData(pageName, eventId, elementId, null, null, null, null);
        }
    }

    /**
     * Fills pageName, pageId and elementId of the seven-argument createClickData with pageName,
     * eventId and elementId.
     */
    public static void createNoticeClickData(String pageName, String eventId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageName, eventId, elementId}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageName, eventId, elementId, null, null, null, null);
        }
    }

    /**
     * Reorders the arguments: ("p","e","s","id") becomes pageName "p", pageId "e", elementId "id"
     * and status "s".
     */
    public static void createNoticeViewData(String pageName, String eventId, String status, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageName, eventId, status, elementId}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createViewData(pageName, eventId, elementId, null, null, null, status);
        }
    }

    public static void createViewData(String eventId) {
        if (!PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            // eventId becomes pageName; every other field is null.
            createViewData(eventId, null, null, null, null, null, null);
        }
    }

    public static void createViewData(String eventId, String duration) {
        if (!PatchProxy.proxy(new Object[]{eventId, duration}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // duration is passed into the elementId slot, with pageId null.
            createViewData(eventId, null, duration, null, null, null, null);
        }
    }

    public static void createViewData(String eventId, String pageId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{eventId, pageId, elementId}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // eventId becomes pageName, while pageId and elementId keep their slots.
            createViewData(eventId, pageId, elementId, null, null, null, null);
        }
    }

    public static void createViewData(String eventId, String pageId, String elementId, String duration) {
        if (!PatchProxy.proxy(new Object[]{eventId, pageId, elementId, duration}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // duration lands in the elementPos slot of the seven-argument overload.
            createViewData(eventId, pageId, elementId, duration, null, null, null);
        }
    }

    /**
     * Takes the class lock and then calls the eight-argument overload, which takes it again. Java
     * monitors are re-entrant, so this does not deadlock.
     */
    public static void createViewData(String pageName, String pageId, String elementId, String elementPos, String elementName, String duration, String status) {
        synchronized (ReportData.class) {
            if (!PatchProxy.proxy(new Object[]{pageName, pageId, elementId, elementPos, elementName, duration, status}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                createViewData(pageName, pageId, elementId, elementPos, elementName, duration, status, null);
            }
        }
    }

    /**
     * Only the queuing happens under the lock; the ViewDataTask itself runs later on the
     * background thread.
     */
    public static void createViewData(String pageName, String pageId, String elementId, String elementPos, String elementName, String duration, String status, List<ItemBean> itemList) {
        synchronized (ReportData.class) {
            if (!PatchProxy.proxy(new Object[]{pageName, pageId, elementId, elementPos, elementName, duration, status, itemList}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
                mHandler.post(new ViewDataTask(pageName, pageId, elementId, elementPos, elementName, duration, status, itemList));
            }
        }
    }

    public static void createViewData(String pageName, List<ItemBean> itemList) {
        if (!PatchProxy.proxy(new Object[]{pageName, itemList}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            // Leaves every string field except pageName null and passes the item list through.
            createViewData(pageName, null, null, null, null, null, null, itemList);
        }
    }

    /**
     * Whenever the body runs, DataSDK.initDataSDK is called exactly once: on success after the try
     * block, and on any Throwable in the finally of the catch, with whatever fields were set
     * before the throw.
     */
    public static void init(Application application, String channel, String jarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{application, channel, jarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        HBean hBean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugEnabled());

            // The header provider is registered before the bean is filled, and a later failure in
            // this block does not undo it.
            DataSDK.initHeader(new HeaderProvider());

            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRomType();
            // The OS string is the ROM name, then the base version with a separator only if it is
            // not negative, then the version with another separator only if it is non-null. For
            // example, a base version of -1 with a null version leaves just the name.
            hBean.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : (HexDecryptUtils.decrypt(new byte[]{}, 24) + rom.getBaseVersion())) + (rom.getVersion() != null ? (HexDecryptUtils.decrypt(new byte[]{}, 92) + rom.getVersion()) : ""));
            Locale locale = application.getResources().getConfiguration().locale;
            hBean.setLang(locale.getLanguage());
            hBean.setRegion(locale.getCountry());
            // Short display name of the default time zone without daylight time, so the same zone
            // gives the same text in summer and winter.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            // These device identifiers and the user agent are read from SdkConstants once, at init
            // time.
            hBean.setImeiMd5(com.xiaomi.gamecenter.sdk.SdkConstants.imeiMd5);
            hBean.setImeiSha1(com.xiaomi.gamecenter.sdk.SdkConstants.imeiSha1);
            hBean.setImeiSha2(com.xiaomi.gamecenter.sdk.SdkConstants.imeiSha2);
            hBean.setUa(com.xiaomi.gamecenter.sdk.SdkConstants.userAgent);
            hBean.setOaid(com.xiaomi.gamecenter.sdk.SdkConstants.oaid);

            // The channel argument is stored as the developer app id.
            hBean.setDevAppId(channel);
            hBean.setSdkJarVersion(jarVersion);
            hBean.setSdkServiceVersion(sdkServiceVersion);
            hBean.setClientVersion(clientVersion);

            Logger.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 207) + application);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                try {
                    DataSDK.initDataSDK(application, hBean);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
        try {
            DataSDK.initDataSDK(application, hBean);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Refreshes the cached header before use: local time in milliseconds, the current network
     * type, fuid and sdkType, the last of which may have been changed by startEvent(int).
     */
    static void initHeader() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            header.setLocalTime(System.currentTimeMillis());
            header.setNetwork(com.xiaomi.gamecenter.sdk.SdkConstants.networkType);
            header.setFuid(fuid);
            header.setSdkType(sdkType);
        }
    }

    /**
     * For example, 12345 is stored as "12345"; it reaches the header at the next initHeader.
     */
    public static void setFuid(long l) {
        if (!PatchProxy.proxy(new Object[]{new Long(l)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported){
            fuid = String.valueOf(l);
        }
    }

    // 重新生成TraceId，清空页面队列并重新获取header
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue();
        header = DataSDK.getHeader();
    }

    /**
     * Same steps as startEvent(), but also stores i as sdkType. The header fetched just before
     * does not receive it until initHeader runs.
     */
    public static void startEvent(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue();
        header = DataSDK.getHeader();
        sdkType = i;
    }
}
