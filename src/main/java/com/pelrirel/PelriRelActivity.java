/*
 * Shows a consent screen that presents agreement and privacy-policy links, content-rating labels
 * and up to three buttons, and reports the user's choice to the AdManager singleton's callback
 * before finishing. onCreate builds the views, tags the buttons and uses AppConfig and
 * RemoteConfig values to choose which labels, icon and optional button appear. onClick dispatches
 * on those tags: accepting calls markShown and onSuccess, while closing or declining either calls
 * closeDialog, which reports onFailure, or first opens a confirmation dialog, depending on the
 * agreement mode. createSpannableString serves both the main screen and that dialog, turning fixed
 * character ranges of a string resource into colored, clickable links.
 */
package com.pelrirel;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import app.ads.manager.AdManager;
import app.ads.manager.dialog.SizedDialog;
import app.bootstrap.AnalyticsBridge;
import app.remoteconfig.AppConfig;
import app.net.request.RemoteConfig;
import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.LogUtils;

/**
 * Acts as the click listener for its own buttons and rating icon; the buttons are told apart by
 * integer tags set in onCreate, and the icon by its view id.
 */
public class PelriRelActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Made INVISIBLE while the confirmation dialog is up and made VISIBLE again when the user
     * returns from it.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Kept in a field so the dialog's listeners, which are built before the assignment, can cancel
     * it; no click can reach them before the field is set.
     */
    private Dialog cancelDialog;
    /**
     * Holds the ad type from resolveAdType, set in onCreate; it picks the rating icon and is
     * passed to resolveTitleText when that icon is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, defaulting to 0, and handed to every RemoteConfig open call
     * made by the link spans.
     */
    public int companyIndex = 0;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 29);

    /**
     * Decline path: clears the shown mark, calls onFailure only if a callback is registered, then
     * closes the activity.
     */
    private void closeDialog() {
        AdManager.getInstance(PelriRelActivity.this).clearShown();
        if (AdManager.getInstance(PelriRelActivity.this).callback != null) {
            AdManager.getInstance(PelriRelActivity.this).callback.onFailure();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog from layout ixl with the flag-1 link text; any listener
     * passed as null leaves that button or the close image with no click handler.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        Dialog dialog = new SizedDialog(context, 330f, -2.0f, R.layout.ixl, R.style.alp);
        dialog.setContentView(R.layout.ixl);
        TextView messageView = dialog.findViewById(R.id.a1b);
        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        ImageView rightImg = dialog.findViewById(R.id.euk);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans, and
        // the links would do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
        if (positiveListener != null) {
            btnPositive.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            btnNegative.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            rightImg.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Offsets are hard-coded for the chosen string resources, so changing that text means changing
     * these numbers, or the links land on the wrong words. setSpan throws
     * IndexOutOfBoundsException if a range runs past the text. For flag 0 the ranges are [7,13),
     * [14,20) and [21,29); for flag 1 they are [2,6), [7,11) and [12,18).
     */
    private SpannableStringBuilder createSpannableString(int flag) {
        String extraAgreement = AppConfig.getInstance().getExtraAgreement();
        // The resource depends on whether an extra agreement is configured; for flag 1 this choice
        // is replaced a few lines below.
        String agreementText = TextUtils.isEmpty(extraAgreement) ? getResources().getString(R.string.sn4) : getResources().getString(R.string.zwx);
        // firstLinkStart/secondLinkStart/thirdLinkStart: start offsets of the first, second and third link; linkLength: length of the first two, thirdLinkLength: length of the third
        int firstLinkStart;
        int secondLinkStart = 14;
        int linkLength = 6;
        int thirdLinkStart = 21;
        int thirdLinkLength;
        if (flag == 1) {
            agreementText = TextUtils.isEmpty(extraAgreement) ? getResources().getString(R.string.d6u) : getResources().getString(R.string.w60);
            firstLinkStart = 2;
            thirdLinkStart = 12;
            secondLinkStart = 7;
            thirdLinkLength = 6;
            linkLength = 4;
        } else {
            firstLinkStart = 7;
            thirdLinkLength = 8;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreementText);
        // With no extra agreement only the first two ranges get color and the third range is left
        // plain; otherwise all three are colored.
        if (TextUtils.isEmpty(extraAgreement)) {
spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 77))), firstLinkStart, firstLinkStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 125))), secondLinkStart, secondLinkStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 8))), firstLinkStart, firstLinkStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 175))), secondLinkStart, secondLinkStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 94))), thirdLinkStart, thirdLinkStart + thirdLinkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first range opens the user agreement; updateDrawState draws it in its own color with
        // no underline, which takes the place of the default link styling.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsBridge.onEvent(HexDecryptUtils.decrypt(new byte[]{}, 85));
                RemoteConfig.getInstance().openUserAgreement(PelriRelActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 237)));
                ds.setUnderlineText(false);
            }
        }, firstLinkStart, firstLinkStart + linkLength, 0);
        // The second range opens the privacy policy, and here the page is opened before the event
        // is logged.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getInstance().openPrivacyPolicy(PelriRelActivity.this, companyIndex);
                AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 73)));
                ds.setUnderlineText(false);
            }
        }, secondLinkStart, secondLinkStart + linkLength, 0);
        // The third link is added only when an extra agreement exists, matching the third color
        // span above.
        if (!TextUtils.isEmpty(extraAgreement)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.getInstance().openExtraAgreement(PelriRelActivity.this, companyIndex);
                    AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
                    ds.setUnderlineText(false);
                }
            }, thirdLinkStart, thirdLinkStart + thirdLinkLength, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * A mode of -1 is mapped to 6, so an unset mode shows the negative button and sends both close
     * and decline to the confirmation dialog.
     */
    private int getAgreementFlag() {
        int mode = RemoteConfig.getInstance().getAgreementMode();
        if (mode == -1) {
            return 6;
        }
        return mode;
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must pick one of
     * its three controls. Its positive button accepts exactly as the main positive button does.
     * Its negative button ends with closeDialog in modes 3 and 6 and otherwise returns to the main
     * screen. Its close image always returns to the main screen.
     */
    private void showCancelDialog(final int agreementFlag) {
        AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        cancelDialog = createMyDialog(PelriRelActivity.this, "", getString(R.string.hw4), getString(R.string.a09),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 170));
                        // The dialog is cancelled before finish so it is not left attached to a
                        // finishing activity.
                        cancelDialog.cancel();
                        AdManager.getInstance(PelriRelActivity.this).markShown();
                        if (AdManager.getInstance(PelriRelActivity.this).callback != null) {
                            AdManager.getInstance(PelriRelActivity.this).callback.onSuccess();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsBridge.onEvent(HexDecryptUtils.decrypt(new byte[]{}, 242));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content is hidden only after the dialog is shown, so the two are never visible
        // together.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tag 1 is the close button, tag 2 accept and tag 3 the negative button. For example, in mode
     * 5 close and negative both open the confirmation dialog, and in mode 2 close opens it while
     * negative, which is hidden then, would go straight to closeDialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The cast needs an Integer tag; the int values set in onCreate are autoboxed, so they
            // pass.
            int tag = (int) v.getTag();
            if (tag == 1) {
                AnalyticsBridge.onEvent(HexDecryptUtils.decrypt(new byte[]{}, 247));
                int agreementFlag = getAgreementFlag();
                if (agreementFlag == 3 || agreementFlag == 2 || agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            } else if (tag == 2) {
                // Accept path: marks the ad as shown and reports onSuccess if a callback is
                // registered.
                AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                AdManager.getInstance(PelriRelActivity.this).markShown();
                if (AdManager.getInstance(PelriRelActivity.this).callback != null) {
                    AdManager.getInstance(PelriRelActivity.this).callback.onSuccess();
                }
                finish();
            } else if (tag == 3) {
                AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                int agreementFlag = getAgreementFlag();
                if (agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            }
        } else if (v.getId() == R.id.s56) {
            String url = AppConfig.getInstance().resolveTitleText(PelriRelActivity.this, flag);
            if (!TextUtils.isEmpty(url)) {
                AppConfig.getInstance().showNoticeDialog(PelriRelActivity.this, url);
            }
        }
    }

    /**
     * Orientation and window mode are set before super.onCreate and setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int version;
        // When the app targets Android 9 or later and runs on API 26 or 27, the orientation
        // request is skipped and a log line is written instead; every other combination requests
        // the configured orientation.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.P) {
            version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.O && version < Build.VERSION_CODES.P) {
                LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 228));
            } else {
                setRequestedOrientation(AppConfig.getInstance().getOrientation());
            }
        } else {
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        }
        AppConfig.getInstance().applyWindowMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fiy);
        rootView = findViewById(R.id.alt);
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height, so the window spans the screen
        // width, sizes to its content in height, and is centered.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);

        TextView describeAd = findViewById(R.id.w7j);
        TextView ageAppropriateRating = findViewById(R.id.v2x);
        TextView describeGamble = findViewById(R.id.x1m);
        // All three labels start hidden and are shown only when some token contains the matching
        // marker.
        describeAd.setVisibility(View.GONE);
        ageAppropriateRating.setVisibility(View.GONE);
        describeGamble.setVisibility(View.GONE);

        // Each token is checked against all three markers, so one token can reveal several labels.
        // A null or empty token array shows only the age-rating label.
        String[] tipTags = AppConfig.getInstance().getTokens();
        if (tipTags != null && tipTags.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getTokens().length; i++) {
                String item = AppConfig.getInstance().getTokens()[i];
                if (item.contains(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    ageAppropriateRating.setVisibility(View.VISIBLE);
                    ageAppropriateRating.setText(getResources().getString(R.string.zre) + getResources().getString(R.string.u4c));
                }
                if (item.contains(Base64DecryptUtils.decrypt(new byte[]{}, 214))) {
                    describeAd.setVisibility(View.VISIBLE);
                    describeAd.setText(getResources().getString(R.string.v65) + getResources().getString(R.string.vbt));
                }
                if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
                    describeGamble.setVisibility(View.VISIBLE);
                    describeGamble.setText(getResources().getString(R.string.o_7) + getResources().getString(R.string.xhv));
                }
            }
        } else {
            ageAppropriateRating.setVisibility(View.VISIBLE);
            ageAppropriateRating.setText(getResources().getString(R.string.zre) + getResources().getString(R.string.u4c));
        }

        companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 180), 0);
        TextView messageView = findViewById(R.id.gk);

        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The main screen uses the flag-0 link ranges, while the confirmation dialog uses flag 1.
        messageView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // These tags are the values onClick switches on; swapping them would swap the buttons'
        // behavior.
        closeBtn = findViewById(R.id.b1n);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.e9k);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.y4z);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.s56);
        LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 120),
                Base64DecryptUtils.decrypt(new byte[]{}, 89) + AppConfig.getInstance().resolveAdType());
        flag = AppConfig.getInstance().resolveAdType();
        // Ad types 1 to 3 each show their own icon; any other value hides the icon.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ajo));
                break;

            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.vd1));
                break;

            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pe6));
                break;

            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(PelriRelActivity.this);
        nagativeBtn.setOnClickListener(PelriRelActivity.this);
        positiveBtn.setOnClickListener(PelriRelActivity.this);
        ageAppropriateTips.setOnClickListener(PelriRelActivity.this);

        // The negative button is visible only in modes 4, 5 and 6, which includes an unset mode
        // mapped to 6.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceInfo.setImmersiveMode(PelriRelActivity.this);
        AnalyticsBridge.onEvent(Base64DecryptUtils.decrypt(new byte[]{}, 224));
    }

    /**
     * The back key is consumed, so the screen can be left only through its buttons; other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false without calling super skips Activity's default touch handling, which can
     * finish the activity on a touch outside its window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
