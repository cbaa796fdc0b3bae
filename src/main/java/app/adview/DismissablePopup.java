/*
 * A PopupWindow whose dismiss looks at which method called it: when that caller's name equals a
 * string from HexDecryptUtils.decrypt and a listener is set, onDismiss runs and the window stays
 * open. Otherwise it closes, and dismissSuper always closes it without the check.
 */
package app.adview;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DismissablePopup extends PopupWindow {
    public DismissListener dismissListener;

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    public DismissablePopup(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // 由特定调用方触发时交给监听处理，不直接关闭
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        // Index 0 of a new exception's trace is dismiss itself, so index 1 is its direct caller. A
        // trace shorter than two frames falls through to a normal close.
        if (stackTraceElements.length >= 2) {
            StackTraceElement stackTraceElement = stackTraceElements[1];
            String method = stackTraceElement.getMethodName();
            if (HexDecryptUtils.decrypt(new byte[]{}, 116).equals(method)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
            }
        }
        dismissSuper();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void dismissSuper() {
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
