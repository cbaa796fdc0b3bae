/*
 * Builds a full-screen, undimmed dialog from a layout resource looked up by name at runtime, then
 * places its views in code. The constructor calls initViews, which inflates the layout, finds each
 * child view by a resource identifier resolved by name, and reads a stored integer that picks the
 * vertical order of two sections. It then sizes the content area and illustration differently for
 * landscape and portrait, from the screen metrics. The three button views forward taps to listener
 * fields that callers fill through the setters, and the static getters read those fields back for
 * the click handlers.
 */
package app.config2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.toast.DensityUtils;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;

public class ImageDialog extends Dialog {

    /**
     * Listener fields start null; each click handler checks for null first, so a button with no
     * listener does nothing on tap (the close button still dismisses).
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener confirmListener = null;

    public View cancelButton;
    public View confirmButton;
    /**
     * Resource identifiers kept as fields because the layout rules below need them to position one
     * section relative to the other.
     */
    public int headerLayoutId;
    public int buttonLayoutId;
    public ImageView closeButton;
    public ImageView illustrationView;
    public LinearLayout contentLayout;
    public LinearLayout bodyLayout;
    public LinearLayout buttonLayout;

    /**
     * Stored value read from preferences with default 0; only 0 and 1 change the layout, and any
     * other value keeps the order given in the XML.
     */
    public int layoutMode;

    public ImageDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * If the layout resource is not found (identifier 0), nothing is inflated and every view field
     * stays null, so setCloseListener and setCancelListener will then throw; they rely on this
     * lookup succeeding.
     */
    public void initViews(Context context) {
        Resources resources = context.getResources();
        int layoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 28), context.getPackageName());
        int storedInt = PrefsHelper.getInt(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 88), 0);
        layoutMode = storedInt;
        if (layoutId != 0) {
            // Inflated with a null parent, so the root's own XML layout params are not applied;
            // the root is attached later by setContentView with explicit MATCH_PARENT params.
            RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentLayoutId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 255), context.getPackageName());
            int illustrationViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 145), context.getPackageName());
            contentLayout = rootLayout.findViewById(contentLayoutId);
            illustrationView = rootLayout.findViewById(illustrationViewId);
            confirmButton = rootLayout.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 49), context.getPackageName()));
            cancelButton = rootLayout.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 213), context.getPackageName()));
            closeButton = rootLayout.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 41), context.getPackageName()));
            headerLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 214), getContext().getPackageName());
            buttonLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 180), getContext().getPackageName());
            bodyLayout = rootLayout.findViewById(headerLayoutId);
            buttonLayout = rootLayout.findViewById(buttonLayoutId);
            // The stored mode decides which of the two sections is placed below the other
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rule 3 is RelativeLayout.BELOW, so in mode 0 the button section sits 20dp under
                // the header section.
                buttonParams.addRule(3, headerLayoutId);
                buttonParams.topMargin = DensityUtils.dpToPx(context, 20.0F);
                buttonLayout.setLayoutParams(buttonParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Mode 1 reverses the order: the header section goes below the button section.
                topParams.addRule(3, buttonLayoutId);
                topParams.topMargin = DensityUtils.dpToPx(context, 20.0F);
                bodyLayout.setLayoutParams(topParams);
            }
            // Runs a 300 ms fade of the tapped view from transparent to opaque, invokes the
            // listener stored by setConfirmListener if one is set, and always dismisses the
            // dialog.
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
                    animator.setDuration(300).start();
                    if (ImageDialog.getConfirmListener(ImageDialog.this) != null) {
                        ImageDialog.getConfirmListener(ImageDialog.this).onClick(v);
                    }
                    ImageDialog.this.dismiss();
                }
            });
            // Forwards the tap to the listener stored by setCloseListener; the dialog is not
            // dismissed here.
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ImageDialog.getCloseListener(ImageDialog.this) != null) {
                        ImageDialog.getCloseListener(ImageDialog.this).onClick(v);
                    }
                }
            });
            // Forwards the tap to the cancel listener; the dialog stays open, so the listener must
            // dismiss it if needed.
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ImageDialog.getCancelListener(ImageDialog.this) != null) {
                        ImageDialog.getCancelListener(ImageDialog.this).onClick(v);
                    }
                }
            });
            // Width and height come from the default display in pixels; comparing them is how
            // landscape is told apart from portrait.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int btnHeight = DensityUtils.dpToPx(context, 60.0F);
            int height = DensityUtils.dpToPx(context, 340.0F);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 27) + height + Base64DecryptUtils.decrypt(new byte[]{}, 47) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 52) + screenHeight);
            if (screenWidth > screenHeight) {
                // Landscape: size the dialog from the available height
                int dialogSize = Math.min(height, screenHeight);
                int cw = dialogSize - btnHeight;
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(cw, cw - DensityUtils.dpToPx(context, 10.0F));
                // A negative bottom margin equal to the button height lets the centred content
                // area extend downward by that amount.
                contentParams.bottomMargin = btnHeight * -1;
                // Rule 13 is CENTER_IN_PARENT.
                contentParams.addRule(13);
                contentLayout.setLayoutParams(contentParams);
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 54) + dialogSize);
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 241) + btnHeight);
                int bottomMargin = DensityUtils.dpToPx(context, 70.0F);
                // Width is dialogSize minus 70dp on each side; in the example above 680 - 2*140 =
                // 400 pixels wide and 120 tall.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dialogSize - (2 * bottomMargin), btnHeight);
                // The negative bottom margin pulls the illustration down so it overlaps the top
                // edge of the content area it is placed above (rule 2 is ABOVE, rule 14 is
                // CENTER_HORIZONTAL).
                imageParams.bottomMargin = DensityUtils.dpToPx(context, -34.0F);
                imageParams.topMargin = DensityUtils.dpToPx(context, 10.0F);
                imageParams.addRule(2, contentLayoutId);
                imageParams.addRule(14);
                illustrationView.setLayoutParams(imageParams);
                int cs = DensityUtils.dpToPx(context, 40.0F);
                // A 40dp square close button placed to the right of the illustration (rule 1 is
                // RIGHT_OF), so in landscape it moves with the illustration.
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(cs, cs);
                closeParams.addRule(1, illustrationViewId);
                closeParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
                closeParams.topMargin = DensityUtils.dpToPx(context, 18.0F);
                closeButton.setLayoutParams(closeParams);
            } else {
                // Portrait: full width less 30dp on each side, fixed 340dp height, centred in the
                // parent; the close button keeps its XML position here.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, height);
                int horizontalMargin = DensityUtils.dpToPx(context, 30.0F);
                contentParams.rightMargin = horizontalMargin;
                contentParams.leftMargin = horizontalMargin;
                contentParams.addRule(13);
                contentLayout.setLayoutParams(contentParams);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, btnHeight);
                int imageMargin = DensityUtils.dpToPx(context, 70.0F);
                imageParams.rightMargin = imageMargin;
                imageParams.leftMargin = imageMargin;
                // Smaller overlap than in landscape: the illustration sits 22dp down into the top
                // of the content area.
                imageParams.bottomMargin = DensityUtils.dpToPx(context, -22.0F);
                imageParams.addRule(2, contentLayoutId);
                imageParams.addRule(14);
                illustrationView.setLayoutParams(imageParams);
            }
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView or
            // the window rejects it.
            requestWindowFeature(1);
            setContentView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND; clearing it, together with the zero dim amount,
                // leaves the screen behind undimmed.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                // A transparent background and zero decor padding with MATCH_PARENT layout let the
                // root layout fill the whole window, so only the positioned views are visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0F);
            }
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Hides the confirm button when given null and shows it otherwise, so that button is visible
     * only while a listener exists to handle its taps.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        int visibility = closeListener == null ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(visibility);
        this.closeListener = closeListener;
    }

    /**
     * Same show-or-hide rule for the cancel button; the confirm listener setter has no such
     * visibility change.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        int visibility = cancelListener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(visibility);
        this.cancelListener = cancelListener;
    }

    /**
     * Static accessors read a dialog's listener fields; the click handlers in initViews call them
     * with the enclosing instance.
     */
    public static View.OnClickListener getCloseListener(ImageDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getConfirmListener(ImageDialog dialog) {
        return dialog.confirmListener;
    }

    public static View.OnClickListener getCancelListener(ImageDialog dialog) {
        return dialog.cancelListener;
    }
}
