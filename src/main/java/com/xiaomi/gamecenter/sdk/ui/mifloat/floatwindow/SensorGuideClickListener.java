/*
 * Click handler for a guide dialog. It dismisses the dialog, tries to register the manager's
 * sensor listener on the first accelerometer, records a flag in private SharedPreferences, and
 * then runs the dismiss callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * 传感器对话框点击监听器
 * 处理对话框的点击事件，启动传感器监听并把标记写入SharedPreferences
 */
public class SensorGuideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public SensorGuideClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override


    /**
     * 处理对话框的点击事件
     * 关闭对话框，启动加速度传感器监听，把标记保存到SharedPreferences
     * @param v 触发点击事件的组件视图
     */
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();

        // The SensorManager is stored on the manager and read back. A null result skips
        // registration, but the flag is still written.
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager).getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 215)));
        if (MiFloatManager.getSensorManager(manager) != null) {
            // The list holds accelerometer sensors. Null, empty and non-empty lists each produce a
            // different log message, and only a non-empty list registers the listener, on its
            // first entry at SENSOR_DELAY_UI.
            List<Sensor> temperatureList = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String tag2 = "";
            if (temperatureList == null){
                tag2 = HexDecryptUtils.decrypt(new byte[]{}, 11);
            } else if (temperatureList.size() != 0) {
                boolean b = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), temperatureList.get(0), SensorManager.SENSOR_DELAY_UI);
                tag2 = Base64DecryptUtils.decrypt(new byte[]{}, 191) + b;
            } else {
                tag2 = HexDecryptUtils.decrypt(new byte[]{}, 222);
            }

            Logger.e(tag2);
        }


        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 212), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 105), true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag can be read right after this call.
        editor.apply();

        // The callback runs last, and only when it is non-null.
        if (callback != null) {
            callback.onDismiss();
        }
    }

}
