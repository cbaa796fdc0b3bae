package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Saves the float window's last position and tells whether a saved one lies on the screen. */
public class FloatPositionUtils {
    private static final String PREFS = "mi_float_position";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    /** The saved position, or the left edge a third down the screen. */
    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt("x", 0));
        position.setY(prefs(context).getInt("y", FloatScreenUtils.getScreenHeight(context) / 3));
        position.width = FloatScreenUtils.getScreenWidth(context);
        return position;
    }

    public static boolean isPositionValid(Context context) {
        MiFloatPosition position = getPosition(context);
        return position.getX() >= 0 && position.getX() <= FloatScreenUtils.getScreenWidth(context)
                && position.getY() >= 0 && position.getY() <= FloatScreenUtils.getScreenHeight(context);
    }
}
