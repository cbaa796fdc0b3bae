/*
 * Tracks a running payment amount in SharedPreferences and decides whether a new payment should be
 * blocked with a message dialog. The decision uses a cached level and fixed per-payment and
 * running-total thresholds. openPrefs must run first, since addUsage, getSavedCount,
 * resetIfNewMonth and recordUsage dereference prefs. recordUsage clears the count when the
 * calendar month or year has changed, then adds each successful order's amount. It also mirrors
 * that amount into the IdCardService from ModuleRegistry when one is registered.
 * showLimitIfExceeded prefers that service's paid amount over the local count, and the dialog is
 * always built on the main thread.
 */
package app.config2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.encoder.ParamEncoder;

import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.ThreadUtils;

import app.remoteconfig.AppConfig;

import app.messaging.ui.ModuleRegistry;
import app.sdk.app.config.PayOrder;
import ads.banner.modules.idcard.IdCardService;

import java.util.Calendar;

public class UsageLimiter {
    /**
     * Stays null until openPrefs assigns it.
     */
    public SharedPreferences prefs = null;

    //监控使用量
    public int level = -1;
    /**
     * Running amount compared against the thresholds; it is overwritten from the IdCardService
     * whenever that service is available.
     */
    public int count = 0;

    public void addUsage(int count) {
        this.count += count;
        prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 63), getCount()).apply();
        // Here count is the parameter, not the field, so only this call's amount is added to the
        // other stored total.
        prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 21), getSavedCount() + count).apply();
    }

    public void openPrefs(String name) {
        prefs = SdkManager.getManager().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.count = prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 198), 0);

        // Runs after loading so a count saved in an earlier month is zeroed before use.
        resetIfNewMonth();
    }

    public int getSavedCount() {
        return prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 158), 0);
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns true only when a dialog was shown. Levels below 8 always block, 8 to 15 and 16 to 17
     * block above their limits, and 18 or more never block.
     */
    public boolean showLimitIfExceeded(int add) {
        String model = ParamEncoder.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 84));
        // Proceeds only when the encoded parameter is non-null and differs from the decoded value,
        // or when auto-hide is enabled; otherwise nothing is checked.
        if (!(model != null && !model.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 9))
                || AppConfig.getInstance().getAutoHide())) {
            return false;
        }

        // Any failure from the service is swallowed and the local count is kept.
        try {
            IdCardService service = ModuleRegistry.AccountLevelQuery;
            if (service != null) {
                this.count = service.getPaidAmount();
            }
        } catch (Throwable e) {
        }

        // The level is read once and cached; a non-numeric stored value makes parseInt throw out
        // of this method, and a parsed -1 is re-read on the next call.
        if (level == -1) {
            if (TextUtils.isEmpty(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 104), ""))) {
                level = Integer.parseInt(MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 204)));
            } else {
                level = Integer.parseInt(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 68),
                        HexDecryptUtils.decrypt(new byte[]{}, 219)));
            }
        }

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 165) +
                count
                + Base64DecryptUtils.decrypt(new byte[]{}, 151) + level);

        String message = null;

        if (level < 0) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        } else if (level < 8) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 34);
        } else if (level < 16) {
            //level 8-16
            if (add > 5000 || count + add > 20000) {
                // Remaining allowance, clamped at zero. For example, count 18000 and add 3000
                // gives 21000, which is over 20000, so re is 2000.
                int re = 20000 - count;
                if (re < 0) {
                    re = 0;
                }
                // The remaining amount is divided by 100 for display, so re of 2000 appears as
                // 20.0.
                message = HexDecryptUtils.decrypt(new byte[]{}, 124) + re / 100f + Base64DecryptUtils.decrypt(new byte[]{}, 191);
            }
        } else if (level < 18) {
            //level 16-18
            if (add > 10000 || count + add > 40000) {
                // Same rule with higher limits: a single add above 10000 or a total above 40000.
                int re = 40000 - count;
                if (re < 0) {
                    re = 0;
                }
                message = Base64DecryptUtils.decrypt(new byte[]{}, 222) + re / 100f + Base64DecryptUtils.decrypt(new byte[]{}, 194);
            }
        }

        if (message != null) {
            showMessageDialog(message);
            return true;
        } else {
            return false;
        }
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long current = System.currentTimeMillis();
        calendar.setTimeInMillis(current);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Defaults to now, so with no stored timestamp the month matches and nothing is reset.
        long lastModify = prefs.getLong(HexDecryptUtils.decrypt(new byte[]{}, 174), current);
        calendar.setTimeInMillis(lastModify);
        int last = calendar.get(Calendar.MONTH);
        int lastYear = calendar.get(Calendar.YEAR);
        // Both month and year are compared, so the same month in a different year still resets.
        if (month != last || year != lastYear) {
            prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 73), 0).apply();
            this.count = 0;
        }
    }

    public void recordUsage(PayOrder o) {
        resetIfNewMonth();
        // Only orders with status 0 are counted, and getMode supplies the amount.
        if (o.getStatus() == 0) {
            addUsage(o.getMode());
            prefs.edit().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 5), System.currentTimeMillis()).apply();
            try {
                IdCardService service = ModuleRegistry.AccountLevelQuery;
                if (service != null) {
                    service.addPaidAmount(o.getMode());
                    // The service total replaces the local count, keeping both in step.
                    this.count = ModuleRegistry.AccountLevelQuery.getPaidAmount();
                }
            } catch (Throwable e) {
            }
        }
    }

    public final void showMessageDialog(final String m) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dlg = new Dialog(app.bootstrap.SdkManager.getSharedInstance().getActivity(), R.style.CommonDialog);
                dlg.setCancelable(true);
                // Back press closes the dialog, but a tap outside it does not.
                dlg.setCanceledOnTouchOutside(false);

                Window window = dlg.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(layoutParams);
                }

                LinearLayout content = (LinearLayout) LayoutInflater.from(app.bootstrap.SdkManager.getSharedInstance().getContext())
                        .inflate(R.layout.dialog_message, null);
                TextView tvContent = content.findViewById(R.id.tv_content);
                TextView tvOk = content.findViewById(R.id.tv_OK);

                int screenWidth = DeviceInfo.getScreenSize(app.bootstrap.SdkManager.getSharedInstance().getContext()).getFirst();
                // The dialog is four fifths of the first screen-size value, e.g. 1080 gives 864.
                dlg.setContentView(content, new LinearLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.cancel();
                    }
                });
                tvContent.setText(m);
                dlg.show();
            }
        });
    }
}
