/*
 * Builds and shows a full-screen or centred progress-and-message dialog whose layout, view ids and
 * text are looked up by name at runtime through the decrypt helpers and Resources.getIdentifier.
 * The constructor clears both click listeners and then calls initView, which inflates the first
 * named layout and sizes it for landscape or portrait, or falls back to a second layout in a
 * centred, wrap-content window when the first is not found. The fields that initView fills are
 * what setProgress, setFirstListener, setSecondListener and setTitle later write to, so those
 * methods must only be called after construction.
 */
package app.config2;

import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;
import app.toast.DensityUtils;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog {
    /**
     * Only the fallback branch of initView assigns this, so in the full-screen branch it stays
     * null and setTitle does nothing.
     */
    public TextView titleText;
    public TextView messageView;
    public TextView progressText;
    public ImageView progressIcon;
    public View firstButton;
    public View secondButton;

    /**
     * Read from PrefsHelper with a default of 0. Only 0 and 1 change the container layout in
     * initView; any other value leaves the inflated layout as it is.
     */
    public int layoutType;

    /**
     * Stored callbacks for the two buttons. The button click handlers read these fields at click
     * time, so a listener set after initView still takes effect.
     */
    public View.OnClickListener firstListener;
    public View.OnClickListener secondListener;

    public LinearLayout contentLayout;
    public ImageView imageView;
    public ImageView closeButton;
    public TextView percentText;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;

    /**
     * Resource ids found by name in initView. They are kept so the RelativeLayout BELOW rules can
     * refer to them.
     */
    public int topLayoutId;
    public int bottomLayoutId;

    /**
     * The message must not be null, because initView calls message.length() on it. progressPercent
     * is scaled down by 100 before it is formatted, so 2500 shows as 25.0 run through the pattern.
     */
    public MessageDialog(Context context, int progressPercent, String message) {
        super(context);
        firstListener = null;
        secondListener = null;

        initView(context, progressPercent, message);
    }

    /**
     * getIdentifier returns 0 when a name is not found. That is why layoutResId > 0 chooses
     * between the full-screen layout and the fallback dialog layout.
     */
    public void initView(Context context, int progressPercent, String message) {

        int layoutResId = 0;
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();

        // lay resource layout dialog
        layoutResId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 236), packageName);

        // Falls back to 0 when nothing is stored, so the type-0 container order below is the
        // default.
        int type = PrefsHelper.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 168), 0);
        layoutType = type;

        String log = Base64DecryptUtils.decrypt(new byte[]{}, 141) + layoutType + HexDecryptUtils.decrypt(new byte[]{}, 175) + progressPercent;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 231), log);

        if (layoutResId > 0) {

            // Inflated with a null parent, so the root's XML layout params are dropped. The
            // explicit MATCH_PARENT params given to setContentView at the end of this branch
            // replace them.
            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);

            int llMessageID = 0;
            int ivProgressIconID = 0;

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            llMessageID = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 149), packageName);

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            ivProgressIconID = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 174), packageName);

            // llMessageID and ivProgressIconID are kept as locals because the ABOVE and RIGHT_OF
            // rules in the sizing code below refer to them.
            contentLayout = dialogView.findViewById(llMessageID);
            imageView = dialogView.findViewById(ivProgressIconID);
            // progressIcon and imageView point to the same view, so setProgress changes the icon
            // that this branch sizes.
            progressIcon = imageView;

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            messageView = dialogView.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 222), packageName));
            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            percentText = dialogView.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 74), packageName));
            // percentText and progressText are the same view, so setProgress later overwrites the
            // initial percentage text.
            progressText = percentText;

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            // closeButton, firstButton and secondButton are used below without null checks, so the
            // inflated layout must contain views with these names.
            firstButton = dialogView.findViewById(resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 83), packageName));
            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            secondButton = dialogView.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 2), packageName));

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            closeButton = dialogView.findViewById(resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 79), packageName));

            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            topLayoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 186), packageName);
            resources = getContext().getResources();
            packageName = getContext().getPackageName();
            bottomLayoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 92), packageName);

            // bottomContainer holds the view with topLayoutId, and topContainer holds the one with
            // bottomLayoutId. Each type branch below places one of them below the other's id.
            bottomContainer = dialogView.findViewById(topLayoutId);

            topContainer = dialogView.findViewById(bottomLayoutId);
            // With type 0, topContainer is stacked under the view with topLayoutId. With type 1,
            // bottomContainer is stacked under the view with bottomLayoutId. Both get a 10dp gap
            // and full width.
            if (layoutType == 0) {
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.addRule(RelativeLayout.BELOW, topLayoutId);
                containerParams.topMargin = DensityUtils.dpToPx(context, 10);
                topContainer.setLayoutParams(containerParams);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                containerParams.topMargin = DensityUtils.dpToPx(context, 10);
                bottomContainer.setLayoutParams(containerParams);
            }

            // A zero or negative percent leaves the inflated text unchanged.
            if (progressPercent > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                if (percentText != null) {
                    String percent = decimalFormat.format(progressPercent / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 31);
                    percentText.setText(percent);
                }
            }

            // An empty message keeps whatever text the layout already has. A marquee repeat limit
            // of -1 makes the text scroll forever, and requesting focus lets the scrolling start.
            if (message.length() > 0 && messageView != null) {
                messageView.setText(message);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // Each tap asks for focus again, so the message can get focus back after another
                // view has taken it.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }

            // The close control only dismisses the dialog. It does not call either stored
            // listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });

            // This handler delegates to firstListener, so a null listener makes the tap do nothing
            // rather than throw.
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (firstListener != null) {
                        firstListener.onClick(v);
                    }
                }
            });

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (secondListener != null) {
                        secondListener.onClick(v);
                    }
                }
            });

            // Uses the default display's pixel size. It is logged and then compared to pick the
            // landscape or portrait sizing.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // defaultHeight (60dp) is the image strip height, and height (350dp) is the target
            // content size. For example, at density 2 these are 120px and 700px.
            int defaultHeight = DensityUtils.dpToPx(getContext(), 60);
            int height = DensityUtils.dpToPx(getContext(), 350);

            String screenLog = Base64DecryptUtils.decrypt(new byte[]{}, 100) + height + HexDecryptUtils.decrypt(new byte[]{}, 103) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 144) + screenHeight;
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), screenLog);

            // Landscape means width is greater than height. Here height is clamped to the screen
            // height so a square-ish content box still fits.
            if (screenWidth > screenHeight) {
                if (height > screenHeight) {
                    height = screenHeight;
                }

                // The content box is height minus defaultHeight wide and 10dp less tall. For
                // example, 700px and 120px give a 580 by 560 box. On a 600px-tall screen height
                // becomes 600, giving 480 by 460. The negative bottom margin of -defaultHeight
                // shifts the centred box downward.
                RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(height - defaultHeight, (height - defaultHeight) - DensityUtils.dpToPx(getContext(), 10));
                messageLayoutParams.bottomMargin = defaultHeight * -1;
                messageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(messageLayoutParams);
                String heightStr = Base64DecryptUtils.decrypt(new byte[]{}, 3) + height;
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 30), heightStr);
                String defaultHeightStr = HexDecryptUtils.decrypt(new byte[]{}, 134) + defaultHeight;
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 153), defaultHeightStr);

                int imageWidth = DensityUtils.dpToPx(getContext(), 70);

                // The image is two 70dp widths narrower than height, so 700 - 280 = 420px at
                // density 2, and defaultHeight tall. It sits above the content box, and the -34dp
                // bottom margin pulls it down to overlap the box's top edge.
                RelativeLayout.LayoutParams imgWrapperParams = new RelativeLayout.LayoutParams(height - (imageWidth * 2), defaultHeight);
                imgWrapperParams.bottomMargin = DensityUtils.dpToPx(getContext(), -34);

                imgWrapperParams.topMargin = DensityUtils.dpToPx(getContext(), 10);

                imgWrapperParams.addRule(RelativeLayout.ABOVE, llMessageID);
                imgWrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imgWrapperParams);

                int iconSize = DensityUtils.dpToPx(getContext(), 40);

                // The 40dp close control is placed to the right of the image, offset 10dp left and
                // 18dp down.
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                closeParams.addRule(RelativeLayout.RIGHT_OF, ivProgressIconID);

                closeParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
                closeParams.topMargin = DensityUtils.dpToPx(getContext(), 18);
                closeButton.setLayoutParams(closeParams);

            } else {

                // In portrait the content box is full width minus 30dp on each side and a fixed
                // 350dp tall, centred.
                int imageWidth = DensityUtils.dpToPx(getContext(), 30);

                RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                messageLayoutParams.rightMargin = imageWidth;
                messageLayoutParams.leftMargin = imageWidth;
                messageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(messageLayoutParams);

                imageWidth = DensityUtils.dpToPx(getContext(), 70);

                // The image strip is full width minus 70dp each side and defaultHeight tall. It
                // sits above the content box and overlaps it by 22dp through the negative bottom
                // margin.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
                imageParams.rightMargin = imageWidth;
                imageParams.leftMargin = imageWidth;

                imageParams.bottomMargin = DensityUtils.dpToPx(getContext(), -22);

                imageParams.addRule(RelativeLayout.ABOVE, llMessageID);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imageParams);
            }

            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
            // the platform throws.
            requestWindowFeature(1);
            setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. Clearing it and setting dim to 0 removes the
                // darkening, and the transparent background plus zero decor padding let the
                // MATCH_PARENT window show only the inflated view.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        } else {
            int dlgstyleID = 0;
            int idTemp = 0;

            packageName = context.getPackageName();

            // Fallback when the first layout name is not found. The window is centred and sized to
            // its content instead of filling the screen.
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The attribute changes to the width and height only take effect once they are written
            // back with setAttributes.
            window.setAttributes(layoutParams);

            // lay resource layout dialog
            resources = context.getResources();
            String layoutPackageName = context.getPackageName();
            // If this second name is also missing, the id is 0 and inflate throws
            // Resources.NotFoundException.
            layoutResId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 109), layoutPackageName);

            ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, null);
            // Unlike the other lookups, this view uses a compile-time R id. Its text is replaced
            // by a fixed string from the decrypt helper.
            TextView dialogMessage = dialogView.findViewById(R.id.s4l);
            dialogMessage.setText(Base64DecryptUtils.decrypt(new byte[]{}, 223));
            // The Dialog.findViewById calls below search this content view, so they only work
            // after this call.
            setContentView(dialogView);

            // The window background is set from a resource looked up by name. It replaces whatever
            // background the dialog theme provided.
            dlgstyleID = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 149), packageName);

            getWindow().setBackgroundDrawableResource(dlgstyleID);

            if (progressPercent > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 233));

                resources = context.getResources();
                packageName = context.getPackageName();
                idTemp = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 192), packageName);

                // These locals shadow the percentText and closeButton fields, so those fields,
                // along with contentLayout and imageView, stay null in this branch.
                TextView percentText = findViewById(idTemp);
                if (percentText != null) {
                    percentText.setText(decimalFormat.format(progressPercent / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 220));
                }
            }

            // Same marquee setup as the full-screen branch, but without the tap-to-refocus
            // handler. A missing view is skipped.
            if (message.length() > 0) {

                resources = context.getResources();
                packageName = context.getPackageName();
                idTemp = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 49), packageName);

                TextView messageText = findViewById(idTemp);
                if (messageText != null) {
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    messageText.setText(message);
                }
            }

            resources = context.getResources();
            packageName = context.getPackageName();
            // progressText and progressIcon are filled here because setProgress dereferences them
            // without null checks.
            progressText = findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 182), packageName));

            resources = context.getResources();
            packageName = context.getPackageName();
            progressIcon = findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 51), packageName));

            resources = context.getResources();
            packageName = context.getPackageName();
            ImageButton closeButton = findViewById(resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 107), packageName));

            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        MessageDialog.this.dismiss();
                    }
                });
            }

            resources = context.getResources();
            packageName = context.getPackageName();
            firstButton = findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 21), packageName));

            if (firstButton != null) {
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (firstListener != null) {
                            firstListener.onClick(v);
                        }
                    }
                });
            }
            // The view is hidden right away, so the buttons in this layout only appear once
            // setFirstListener or setSecondListener receives a non-null listener.
            firstButton.setVisibility(View.GONE);

            resources = context.getResources();
            packageName = context.getPackageName();
            secondButton = findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 35), packageName));

            if (secondButton != null) {
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (secondListener != null) {
                            secondListener.onClick(v);
                        }
                    }
                });
            }
            secondButton.setVisibility(View.GONE);

            resources = context.getResources();
            packageName = context.getPackageName();
            titleText = findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 84), packageName));
        }
    }

    /**
     * Expects a fraction, not a percent. The value is scaled by 100 and truncated, so 0.5f shows
     * 50 and 0.999f shows 99. Zero or negative input leaves both views as they are.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f) {
            progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 218) + ((int) (progress * 100.0f)) + HexDecryptUtils.decrypt(new byte[]{}, 41));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button's visibility follows whether a listener is present. A null listener hides it, and
     * the click handler then ignores taps because firstListener is null.
     */
    public void setFirstListener(View.OnClickListener listener) {
        firstButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        firstListener = listener;
    }

    /**
     * Works like setFirstListener but for the second button and secondListener.
     */
    public void setSecondListener(View.OnClickListener listener) {
        secondButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        secondListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title.length() <= 0 || titleText == null) {
            return;
        }
        titleText.setText(title);
    }
}
