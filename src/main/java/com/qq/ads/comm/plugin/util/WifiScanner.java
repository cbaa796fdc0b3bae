/*
 * Collects nearby Wi-Fi access points as strings of uppercased BSSID and signal level, strongest
 * first, and caches the list in a static field. getScanResults2 checks permission on every call,
 * then builds the list once under a class lock. Scan timing goes to reportScanDuration, which
 * reports only slow reads as a bucketed value. getWifiInfoString is a separate path through the
 * native bridge.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanner {

    public static volatile List<String> cachedWifiList;

    public static String getWifiInfoString(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    /**
     * 获取 Wi-Fi 扫描结果（带缓存），扫描结果为空时返回 null 且不缓存
     */

    public static List<String> getScanResults2(Context context, int scanNum) {
        // Checked before the cache, so a cached list is withheld once permission is missing.
        if (!PermissionUtil.hasPermission(context)) {
            return null;  // 没有权限，直接返回 null
        }
        if (cachedWifiList == null) {  // 如果缓存列表为空
            synchronized (WifiScanner.class) {  // 同步代码块，保证线程安全
                // Second check under the lock: a thread that waited here reuses the list another
                // thread just built.
                if (cachedWifiList != null) {
                    return cachedWifiList;
                }
                List<String> wifiList = new ArrayList<>();  // 创建 Wi-Fi 列表
                try {
                    long start = System.currentTimeMillis();
                    WifiManager wifiManager = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 253));  // 获取 Wi-Fi 管理器
                    List<ScanResult> resultList = wifiManager.getScanResults();
                    reportScanDuration((int) (System.currentTimeMillis() - start));
                    // Returning here leaves the cache null, so the next call scans again.
                    if (resultList == null || resultList.size() == 0) {
                        return null;
                    }
                    Collections.sort(resultList, new ScanResultComparator());
                    int scanCount = 0;

                    for (ScanResult scanResult : resultList) {  // 遍历扫描结果列表
                        AdLog.log(scanResult.SSID + Base64DecryptUtils.decrypt(new byte[]{}, 22) + scanResult.BSSID + Base64DecryptUtils.decrypt(new byte[]{}, 225) + scanResult.level, new Object[0]);  // 打印日志
                        // Each entry is the BSSID with a fixed substring removed, uppercased, then
                        // a separator and the level.
                        wifiList.add(scanResult.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 183), "").toUpperCase() + HexDecryptUtils.decrypt(new byte[]{}, 75) + scanResult.level);
                        ++scanCount;  // 增加扫描计数
                        // Equality test: a scanNum of zero or below never matches, so every result
                        // is kept.
                        if (scanCount == scanNum) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    AdLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 233) + e.getMessage(), new Object[0]);
                }
                // Also reached after an exception, so a partial or empty list is cached and later
                // calls do not rescan.
                cachedWifiList = new ArrayList<>(wifiList);  // 缓存结果
            }
        }
        return cachedWifiList;  // 返回缓存列表
    }

    public static void reportScanDuration(int duration) {

        if (duration > 100) {//性能不好的才上报
            int totalCostDuration = duration; //ms
            int costTimeBucket;
            // 101 to 1000 ms map to buckets 1 to 10 by hundreds; above 1000 ms the bucket is whole
            // seconds plus 10, so 1500 ms gives 11 and 2500 ms gives 12.
            if (totalCostDuration > 100 && totalCostDuration <= 1000) {
                costTimeBucket = totalCostDuration / 100;
            } else {
                costTimeBucket = totalCostDuration / 1000 + 10;
            }
            ReportHelper.reportWithValue(9120001, null, costTimeBucket);
        }
    }


    public static class ScanResultComparator implements Comparator<ScanResult> {
        @Override
        public int compare(ScanResult o1, ScanResult o2) {
            // Levels are dBm values, so the subtraction sorts strongest first without overflow.
            return o2.level - o1.level; // 降序排序
        }
    }

}
