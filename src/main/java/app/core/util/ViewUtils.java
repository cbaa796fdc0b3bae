/*
 * Helpers for views: a test of how much of a view is on screen, lookups and inflation that can tag
 * a view with a click-area type, and a routine that shortens a TextView's text when it does not
 * fit. setClickAreaType stores the type's getTag string under an id looked up by name.
 * getClickAreaType turns a String tag back into a type through ClickAreaType.typeOf. Text fitting
 * waits for layout when the view has no width yet.
 */
package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.ad.device.DeviceInfo;

/**
 * 视图工具类（app.ads.sdk.internal.core.util）
 */
public class ViewUtils {

    /**
     * Returns true only when the window is visible, the view is attached, some of it is on screen
     * and the visible height reaches visibleRatio times the measured height. For a view 200 px
     * tall and a ratio of 0.5, at least 100 visible pixel rows are needed.
     */
    public static boolean isViewMostlyVisible(View view, double visibleRatio) {
        if (view == null) {
            return false;
        }

        // isAttachedToWindow exists from KITKAT on; older releases fall back to checking for a
        // window token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }
        }

        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, for example when
        // it is fully clipped.
        boolean visible = view.getGlobalVisibleRect(visibleRect);
        if (!visible) {
            return false;
        }

        // Measured sizes are used, so a view not yet measured reports zero and fails the test.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return height > 0 && width > 0 && (visibleRect.bottom - visibleRect.top) >= height * visibleRatio;
    }

    /**
     * The view type T is inferred from the caller's assignment; a wrong type fails with
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View parentView, int viewId) {
        return parentView.findViewById(viewId);
    }

    public static <T extends View> T findActivityView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    /**
     * The view must not be null; the tag is stored under an id resolved from a decoded resource
     * name.
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        view.setTag(ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 205)), clickAreaType.getTag());
    }

    /**
     * A null clickAreaType leaves any existing tag unchanged, and a view that is not found comes
     * back as null.
     */
    public static <T extends View> T findViewWithClickArea(View parentView, int viewId, ClickAreaType clickAreaType) {
        T view = findChildView(parentView, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findActivityViewWithClickArea(Activity activity, int viewId, ClickAreaType clickAreaType) {
        T view = findActivityView(activity, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Returns null for a null view or when the tag is absent or not a String; otherwise the result
     * comes from ClickAreaType.typeOf.
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (null == view) {
            return null;
        }
        Object value = view.getTag(ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 92)));
        if (!(value instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) value);
    }

    /**
     * Does nothing when the text is empty or already fits inside the width minus horizontal
     * padding. Otherwise, text longer than 6 characters is cut to its first 6 plus a decoded
     * suffix. Shorter text keeps its content, but the layout width is still reset to the text
     * width plus padding plus 6 dp.
     */
    public static void trimTextToWidth(TextView textView) {
        CharSequence charSequence = textView.getText();
        if (charSequence == null) {
            return;
        }
        String text = charSequence.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }
        int textWidth = (int) textPaint.measureText(text);
        // The view needs a real width: before layout getWidth is 0, so any non-empty text would
        // count as not fitting.
        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (viewWidth > textWidth) {
            return;
        }
        if (text.length() > 6) {
            text = text.substring(0,6) + HexDecryptUtils.decrypt(new byte[]{}, 202);
        }
        textWidth = (int)textPaint.measureText(text);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            params.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dpToPx(textView.getContext(), 6f);
        }
        textView.setLayoutParams(params);
        textView.setText(text);
    }

    /**
     * Trims at once when the view already has a width. Otherwise it waits for the first global
     * layout with a positive width and removes the listener, so the trim runs only once.
     */
    public static void fitTextWhenLaidOut(final TextView textView) {
        if (textView.getWidth() > 0) {
            trimTextToWidth(textView);
        } else {
            ViewTreeObserver observer = textView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        ViewTreeObserver observer = textView.getViewTreeObserver();
                        observer.removeOnGlobalLayoutListener(this);
                        shrinkTextView(textView);
                    }
                }
            });
        }
    }

    public static void shrinkTextView(TextView textView) {
        trimTextToWidth(textView);
    }

    /**
     * LayoutInflater returns the parent when attachToRoot is true and the inflated root otherwise,
     * so the click-area tag lands on whichever view is returned.
     */
    public static View inflateWithClickArea(ViewGroup parent, int layoutResId, boolean attachToRoot, ClickAreaType type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, attachToRoot);
        if (view != null && type != null) {
            setClickAreaType(view, type);
        }
        return view;
    }

    public static View inflateView(ViewGroup parent, int layoutResId) {
        return inflateWithClickArea(parent, layoutResId, false, null);
    }

    public static View inflateViewAttached(ViewGroup parent, int layoutResId, boolean attachToRoot) {
        return inflateWithClickArea(parent, layoutResId, attachToRoot, null);
    }

    /**
     * This inflate overload attaches to a non-null parent and returns that parent, so the tag then
     * goes on the parent. With a null parent, the unattached inflated root is returned.
     */
    public static View inflateLayoutFull(Context context, int layoutId, ViewGroup parent, ClickAreaType type) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent);
        if (view != null && type != null) {
            setClickAreaType(view, type);
        }
        return view;
    }

    /**
     * With no parent, the root's own layout parameters from the layout file are not applied.
     */
    public static View inflateLayout(Context context, int layoutId) {
        return inflateLayoutFull(context, layoutId, null, null);
    }

    public static View inflateLayoutInto(Context context, int layoutId, ViewGroup parent) {
        return inflateLayoutFull(context, layoutId, parent, null);
    }

    public static View inflateLayoutWithClickArea(Context context, int layoutId, ClickAreaType type) {
        return inflateLayoutFull(context, layoutId, null, type);
    }
}
