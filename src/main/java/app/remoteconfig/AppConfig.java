package app.remoteconfig;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.encoder.ParamEncoder;
import com.reyun.tracking.utils.az;

import app.singleton.Singleton;
import app.bootstrap.SdkManager;
import app.net.request.RemoteConfig;
import app.widget.autosize.AutoSizeTextView;
import app.toast.DensityUtils;
import ads.banner.tracking.Base64Util;
import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ResourceLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppConfig {

    public boolean debugMode = false;
    public boolean showCloseButton = true;
    public boolean showImage = true;
    public boolean fullscreenEnabled = true;
    public boolean useCustomLayout = false;
    public boolean showWatermark = false;
    public boolean clickToDismiss = true;
    public boolean autoHide = false;
    public boolean useAnimation = true;
    public int animationDuration = 1000;
    public boolean showBorder = false;
    public boolean showTitle = true;
    public String[] tokens;
    public String imagePath ="";
    public String linkUrl ="";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configValues = new ArrayMap<>();
    public boolean showCountdown = false;
    public String assetPath;
    public String assetName;
    public int layoutMode;
    public int retryCount;
    public int bottomOffset;
    public int dialogDelay;
    public boolean enabled;
    public String buttonLabel;
    public String versionTag;
    public String adText;
    public String hintText;
    public String promoText;
    public int textColor;
    public int topMargin;
    public boolean hideTitleBar =false;
    public boolean useLocalCache = false;
    public String appName = "";
    public boolean featureFlag = false;

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** The screen orientation, as ActivityInfo gives it: 0 landscape, 1 portrait. */
    public int getOrientation() {
        return getLayoutMode();
    }

    public int getScreenOrientation() {
        return getLayoutMode();
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public void setUseCustomLayout(boolean useCustomLayout) {
        this.useCustomLayout = useCustomLayout;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setClickToDismiss(boolean clickToDismiss) {
        this.clickToDismiss = clickToDismiss;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public boolean getUseAnimation() {
        return useAnimation;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setIdleTimeout(int idleTimeout) {
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setDialogDelay(int dialogDelay) {
        this.dialogDelay = dialogDelay;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }

    public boolean getClickToDismiss() {
        return clickToDismiss;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public boolean getUseCustomLayout() {
        return useCustomLayout;
    }

    public void setCloseDelay(int closeDelay) {
    }

    public void setUnusedName(String unusedArg) {
    }

    public String getVersionTag() {
        return versionTag;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getAdText() {
        return adText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getHintText() {
        return hintText;
    }

    public String getPromoText() {
        return promoText;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public int getDialogDelay() {
        return dialogDelay;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setShowCountdown(boolean showCountdown){
        this.showCountdown=showCountdown;
    }

    public boolean getShowCountdown(){
        return showCountdown;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public boolean getShowCloseButton() {
        return showCloseButton;
    }

    public boolean getShowImage() {
        return showImage;
    }

    public boolean getAutoHide() {
        return autoHide;
    }

    public boolean getShowBorder() {
        return showBorder;
    }

    public ArrayMap<String, String> getConfigValues() {
        return configValues;
    }

    public String getConfigValue(String key) {
        ArrayMap<String, String> values = this.configValues;
        if (values != null && values.containsKey(key)) {
            return this.configValues.get(key);
        }
        return "";
    }

    public String getExtraAgreement() {
        return getConfigValue("extraAgreement");
    }

    public String[] getTokens() {
        return tokens;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }


    public void setHideTitleBar(boolean hideTitleBar){
        this.hideTitleBar = hideTitleBar;
    }

    public boolean getHideTitleBar(){
        return hideTitleBar;
    }

    public void setFeatureFlag(boolean featureFlag) {
        this.featureFlag = featureFlag;
    }

    public boolean getFeatureFlag() {
        return featureFlag;
    }

    public void applyWindowMode(Activity activity) {
        //设置全屏
        if (AppConfig.getInstance().getUseAnimation()) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (AppConfig.getInstance().getClickToDismiss()) {
                applyCutoutMode(activity);
            }
            applySystemUiFlags(activity);
        }
    }

    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int x = activity.getResources().getDisplayMetrics().widthPixels;
            int y = activity.getResources().getDisplayMetrics().heightPixels;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{},223)).append(x).append(HexDecryptUtils.decrypt(new byte[]{},227)).append(y);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},105), stringBuilder.toString());
            double rate = DeviceInfo.divide2(x < y ? x : y, x < y ? y : x, 1);
            StringBuilder rateString = new StringBuilder();
            rateString.append(Base64DecryptUtils.decrypt(new byte[]{},143)).append(rate);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},254), rateString.toString());
            if (rate < 0.8) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }

    }

    public void applySystemUiFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void loadConfig(Context context) {
        if(loaded){
            return;
        }
        loaded = true;
        InputStream is;
        try {
            String imageUrl = app.config.RemoteConfig.sharedInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{},158));
            String data = ResourceLoader.readContent(context,imageUrl);
            if(!TextUtils.isEmpty(data)){
                try {
                    is = new ByteArrayInputStream(new String(Base64Util.decode(new String(Base64Util.decode(data)))).getBytes(HexDecryptUtils.decrypt(new byte[]{},11)));
                }catch (Throwable e){
                    is = new ByteArrayInputStream(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{},251)));
                }
            }else if(TextUtils.isEmpty(imageUrl)||imageUrl.equals(Base64DecryptUtils.decrypt(new byte[]{},12))) {
                is = context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{},27));
            }else{
                InputStreamReader read = new InputStreamReader(
                        context.getAssets().open(imageUrl));
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                StringBuffer content = new StringBuffer();
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    content.append(lineTxt);
                }
                bufferedReader.close();
                data = new String(Base64Util.decode(new String(Base64Util.decode(content.toString()))));
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},74), HexDecryptUtils.decrypt(new byte[]{},151)+data);
                is = new ByteArrayInputStream(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{},142)));
            }
        } catch (Exception e) {
            return;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // external entities are not resolved where the parser supports these features
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(is);
            Element rootElement = document.getDocumentElement();

            if (rootElement != null) {
                NodeList nodeList = rootElement.getChildNodes();
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node childNode = nodeList.item(i);
                        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                            getConfigValues().put(childNode.getNodeName(), childNode.getTextContent());
                        }
                    }
                }
                AppConfig.this.setLayoutMode(getConfigString(HexDecryptUtils.decrypt(new byte[]{},54), "").equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},229)) ? 0 : 1);
                AppConfig.this.setDebugMode(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},54), ""), debugMode));
                AppConfig.this.setAssetPath(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},7), ""));
                AppConfig.this.setAssetName(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},14), ""));
                AppConfig.this.setUnusedName(getConfigString(HexDecryptUtils.decrypt(new byte[]{},252), ""));
                AppConfig.this.setShowCloseButton(parseBoolOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},228), ""), showCloseButton));
                AppConfig.this.setShowImage(parseBoolOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},246), ""), showImage));
                AppConfig.this.setFullscreenEnabled(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},217), ""), fullscreenEnabled));
                AppConfig.this.setUseCustomLayout(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},204), ""), useCustomLayout));
                AppConfig.this.setShowWatermark(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},154), ""), showWatermark));
                AppConfig.this.setClickToDismiss(parseBoolOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},82), ""), clickToDismiss));
                AppConfig.this.setAutoHide(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},166), ""), autoHide));
                AppConfig.this.setUseAnimation(parseBoolOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},157), ""), useAnimation));
                AppConfig.this.setRetryCount(parseIntOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},158), ""), 3000));
                AppConfig.this.setAnimationDuration(parseIntOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},224), ""), AppConfig.getInstance().getAnimationDuration()));
                AppConfig.this.setIdleTimeout(parseIntOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},191), ""), 0));
                AppConfig.this.setBottomOffset(parseIntOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},214), ""), 0));
                AppConfig.this.setDialogDelay(parseIntOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},103), ""), -1));
                AppConfig.this.setEnabled(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},255), ""), false));
                AppConfig.this.setShowBorder(parseBoolOr(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},133), ""), showBorder));
                AppConfig.this.setShowTitle(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},127), ""), showTitle));
                AppConfig.this.setButtonLabel(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},46), ""));
                AppConfig.this.setVersionTag(getConfigString(HexDecryptUtils.decrypt(new byte[]{},156), ""));
                AppConfig.this.setAdText(getConfigString(HexDecryptUtils.decrypt(new byte[]{},72), ""));
                AppConfig.this.setHintText(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},207), ""));
                AppConfig.this.setPromoText(getConfigString(HexDecryptUtils.decrypt(new byte[]{},21), ""));
                AppConfig.this.setTextColor(parseHexInt(getConfigString(HexDecryptUtils.decrypt(new byte[]{},42), ""), Color.BLACK));
                AppConfig.this.setTopMargin(parseIntOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},203), ""), -1));
                AppConfig.this.setForceShow(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},168), ""), forceShow));
                AppConfig.this.setShowCountdown(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},173), ""), showCountdown));
                AppConfig.this.setHideTitleBar(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},15), ""), hideTitleBar));
                AppConfig.this.setUseLocalCache(parseBoolOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},96), ""), useLocalCache));
                AppConfig.this.setImagePath(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},186), ""));
                AppConfig.this.setLinkUrl(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},91), ""));
                AppConfig.this.setCloseDelay(parseIntOr(getConfigString(HexDecryptUtils.decrypt(new byte[]{},120), ""), 0));
                AppConfig.this.setNoopText(getConfigString(HexDecryptUtils.decrypt(new byte[]{},19), ""));
                AppConfig.this.setAppName(getConfigString(Base64DecryptUtils.decrypt(new byte[]{},5), ""));
                if(getConfigString(HexDecryptUtils.decrypt(new byte[]{},172), null)!=null){
                    String tokenStr = getConfigString(Base64DecryptUtils.decrypt(new byte[]{},24), "");
                    if(!TextUtils.isEmpty(tokenStr)){
                        AppConfig.this.setTokens(tokenStr.split(HexDecryptUtils.decrypt(new byte[]{},45)));
                    }
                }else{
                    AppConfig.this.setTokens(new String[]{});
                }

            }
        } catch (Exception e) {
        }
    }
    public boolean forceShow = false;

    public void setForceShow(boolean forceShow){
        this.forceShow=forceShow;
    }

    public boolean getForceShow(){
        return forceShow;
    }

    public void setUseLocalCache(boolean useLocalCache){
        this.useLocalCache = useLocalCache;
    }

    public boolean getUseLocalCache(){
        return this.useLocalCache;
    }

    public final String getConfigString(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getConfigValues().containsKey(key) && getConfigValues().get(key) != null) {
            return getConfigValues().get(key);
        }
        return defaultValue;
    }

    public final int parseIntOr(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public final int parseHexInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return (int) Long.parseLong(value, 16);
        }
        return defaultValue;
    }

    public final boolean parseBoolOr(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public void setNoopText(String noopText) {
    }

    public boolean loaded = false;

    public void setAppName(String appName){
        this.appName = appName;
    }

    public String getAppName(){
        return appName;
    }


    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static AppConfig instance;

    public View buildAdView(Context context, boolean manualClick) {
        return createAdView(context, manualClick, true);
    }

    public View createAdView(final Context context, boolean manualClick, boolean showTitle) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},155), Base64DecryptUtils.decrypt(new byte[]{},188));
        View adView = null;
        if (manualClick) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView adImageView = new ImageView(context);
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adImageView.setLayoutParams(params);
            adImageView.setBackgroundColor(Color.BLACK);
            adView = adImageView;
        } else if (!getInstance().getUseCustomLayout()) {
            String scaleNum = DeviceInfo.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{},76));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (scaleNum.equals(Base64DecryptUtils.decrypt(new byte[]{},5))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (scaleNum.equals(HexDecryptUtils.decrypt(new byte[]{},74))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (scaleNum.equals(HexDecryptUtils.decrypt(new byte[]{},46))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }

            Resources resources = context.getResources();
            String pkg = context.getPackageName();
            int id = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{},109), HexDecryptUtils.decrypt(new byte[]{},130), pkg);
            if (id > 0) {
                adView = View.inflate(context, id, null);
            } else {
                adView = View.inflate(context, R.layout.plp, null);
                ImageView adImage = adView.findViewById(R.id.mr8);
                adImage.setScaleType(scaleType);
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    adImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if (!TextUtils.isEmpty(getInstance().getAssetName())) {
                    try {
                        InputStream is = context.getAssets().open(getInstance().getAssetName());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        adImage.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int layoutWidth = context.getResources().getDisplayMetrics().widthPixels;
                    int layoutHeight = context.getResources().getDisplayMetrics().heightPixels;
                    StringBuilder layoutStr = new StringBuilder();
                    layoutStr.append(Base64DecryptUtils.decrypt(new byte[]{},145)).append(layoutWidth).append(HexDecryptUtils.decrypt(new byte[]{},170)).append(layoutHeight);
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},45), layoutStr.toString());
                    double rate;
                    rate = layoutWidth < layoutHeight ? DeviceInfo.divide2(layoutWidth, layoutHeight, 1) : DeviceInfo.divide2(layoutHeight, layoutWidth, 1);
                    StringBuilder rateString = new StringBuilder();
                    rateString.append(HexDecryptUtils.decrypt(new byte[]{},40)).append(rate);
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},162), rateString.toString());
                    int imageId = rate < 0.8D ? R.drawable.jzq : R.drawable.pyl;
                    if (imageId > 0) {
                        adImage.setImageResource(imageId);
                    }
                }

                final LinearLayout contentLayout = adView.findViewById(R.id.abd);
                int margin = DensityUtils.dpToPx(context, 6.0f);
                int paddingValue = DensityUtils.dpToPx(context, 30.0f);
                final int textSize = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) 14 : (int) 12;//横屏字号加大

                if (getInstance().getShowBorder()) {
                    if (getInstance().getTopMargin() != -1) {
                        FrameLayout.LayoutParams paramsJumpButton = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                        paramsJumpButton.setMargins(margin, 0, margin, AppConfig.getInstance().getTopMargin());
                        contentLayout.setLayoutParams(paramsJumpButton);
                    } else {
                        FrameLayout.LayoutParams paramsJumpButton = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                        paramsJumpButton.setMargins(margin, 0, margin, paddingValue);
                        contentLayout.setLayoutParams(paramsJumpButton);
                    }

                    final TextView titleTxtView = new TextView(context);
                    titleTxtView.setMaxLines(1);
                    titleTxtView.setGravity(Gravity.CENTER);
                    titleTxtView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleTxtView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleTxtView.setText(context.getResources().getString(R.string.n_s));
                    titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    final AutoSizeTextView countTxtView = new AutoSizeTextView(context);
                    countTxtView.setMaxLines(1);
                    countTxtView.setGravity(Gravity.CENTER);
                    countTxtView.setTextColor(context.getResources().getColor(android.R.color.black));
                    countTxtView.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    countTxtView.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    countTxtView.setmMargin(DensityUtils.dpToPx(context, 6));
                    countTxtView.setVisibility(View.GONE);
                    countTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                    countTxtView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countTxtView.setVisibility(titleTxtView.getVisibility());
                        }
                    },100);

                    final AutoSizeTextView jumpTxtView = new AutoSizeTextView(context);
                    jumpTxtView.setMaxLines(1);
                    jumpTxtView.setGravity(Gravity.CENTER);
                    jumpTxtView.setTextColor(context.getResources().getColor(android.R.color.black));
                    jumpTxtView.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    jumpTxtView.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    jumpTxtView.setmMargin(DensityUtils.dpToPx(context, 6));
                    jumpTxtView.setVisibility(View.GONE);
                    jumpTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    jumpTxtView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpTxtView.setVisibility(titleTxtView.getVisibility());
                        }
                    },100);
                    final AutoSizeTextView versionTxtView = new AutoSizeTextView(context);
                    versionTxtView.setMaxLines(1);
                    versionTxtView.setGravity(Gravity.CENTER);
                    versionTxtView.setTextColor(context.getResources().getColor(android.R.color.black));
                    versionTxtView.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    versionTxtView.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    versionTxtView.setmMargin(DensityUtils.dpToPx(context, 6));
                    versionTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    versionTxtView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            versionTxtView.setVisibility(View.VISIBLE);
                        }
                    },100);
                    final AutoSizeTextView addTxtView = new AutoSizeTextView(context);
                    addTxtView.setMaxLines(1);
                    addTxtView.setGravity(Gravity.CENTER);
                    addTxtView.setTextColor(context.getResources().getColor(android.R.color.black));
                    addTxtView.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    addTxtView.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    addTxtView.setmMargin(DensityUtils.dpToPx(context, 6));
                    addTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    addTxtView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addTxtView.setVisibility(View.VISIBLE);
                        }
                    },100);

                    final AutoSizeTextView addTxtViewPromo = new AutoSizeTextView(context);
                    addTxtViewPromo.setMaxLines(1);
                    addTxtViewPromo.setGravity(Gravity.CENTER);
                    addTxtViewPromo.setTextColor(context.getResources().getColor(android.R.color.black));
                    addTxtViewPromo.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    addTxtViewPromo.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    addTxtViewPromo.setmMargin(DensityUtils.dpToPx(context, 6));
                    addTxtViewPromo.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    addTxtViewPromo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addTxtViewPromo.setVisibility(View.VISIBLE);
                        }
                    },100);

                    String countTxtString = context.getResources().getString(R.string.akq);
                    countTxtView.setText(countTxtString);
                    jumpTxtView.setText(R.string.sm7);
                    StringBuilder textBuilder = new StringBuilder();
                    textBuilder.append(getInstance().getButtonLabel()).append(HexDecryptUtils.decrypt(new byte[]{},243)).append(getInstance().getVersionTag());
                    String textString = textBuilder.toString();
                    if (!TextUtils.isEmpty(textString)) {
                        char[] titleChars = textString.toCharArray();
                        // letters and digits count as half a character
                        float strCount = 0;
                        for (int i = titleChars.length - 1; i >= 0; i--) {
                            if (Character.isDigit(titleChars[i]) || (titleChars[i] >= 'A' && titleChars[i] <= 'Z') || (titleChars[i] >= 'a' && titleChars[i] <= 'z')) {
                                strCount += 0.5;
                            } else {
                                strCount++;
                            }
                        }

                        if (countTxtString.length() > strCount) {
                            int count = (int) ((countTxtString.length() - strCount) / 2f + 1);
                            if (count > 0) {
                                StringBuffer countTxt = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    countTxt.append(HexDecryptUtils.decrypt(new byte[]{},158));
                                }
                                textString = countTxt.toString() + textString + countTxt.toString();
                            }
                        }
                        versionTxtView.setText(textString);
                    }
                    textBuilder = new StringBuilder();
                    textBuilder.append(getInstance().getAdText()).append(Base64DecryptUtils.decrypt(new byte[]{},69)).append(getInstance().getHintText());
                    String textTwoString = textBuilder.toString();
                    if (!TextUtils.isEmpty(textTwoString)) {
                        char[] titleChars = textTwoString.toCharArray();
                        float strCount = 0;
                        for (int i = titleChars.length - 1; i >= 0; i--) {
                            if (Character.isDigit(titleChars[i]) || (titleChars[i] >= 'A' && titleChars[i] <= 'Z') || (titleChars[i] >= 'a' && titleChars[i] <= 'z')) {
                                strCount += 0.5;
                            } else {
                                strCount++;
                            }
                        }

                        if (countTxtString.length() > strCount) {
                            int count = (int) ((countTxtString.length() - strCount) / 2f + 1);
                            if (count > 0) {
                                StringBuffer countTxt = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    countTxt.append(Base64DecryptUtils.decrypt(new byte[]{},44));
                                }
                                textTwoString = countTxt.toString() + textTwoString + countTxt.toString();
                            }
                        }
                        addTxtView.setText(textTwoString);
                    }

                    String textThreeString = getInstance().getPromoText();
                    if (!TextUtils.isEmpty(textThreeString)) {
                        char[] titleChars = textThreeString.toCharArray();
                        float strCount = 0;
                        for (int i = titleChars.length - 1; i >= 0; i--) {
                            if (Character.isDigit(titleChars[i]) || (titleChars[i] >= 'A' && titleChars[i] <= 'Z') || (titleChars[i] >= 'a' && titleChars[i] <= 'z')) {
                                strCount += 0.5;
                            } else {
                                strCount++;
                            }
                        }

                        if (countTxtString.length() > strCount) {
                            int count = (int) ((countTxtString.length() - strCount) / 2f + 1);
                            StringBuilder countStr = new StringBuilder();
                            countStr.append(HexDecryptUtils.decrypt(new byte[]{},20)).append(count);
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{},122), countStr.toString());
                            if (count > 0) {
                                StringBuffer countTxt = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    countTxt.append(Base64DecryptUtils.decrypt(new byte[]{},177));
                                }
                                textThreeString = countTxt.toString() + textThreeString + countTxt.toString();
                            }
                            addTxtViewPromo.setText(textThreeString);
                        } else {
                            addTxtViewPromo.setText(textThreeString);
                        }
                    }
                    titleTxtView.setTextColor(getInstance().getTextColor());
                    countTxtView.setTextColor(getInstance().getTextColor());
                    jumpTxtView.setTextColor(getInstance().getTextColor());
                    versionTxtView.setTextColor(getInstance().getTextColor());
                    addTxtView.setTextColor(getInstance().getTextColor());
                    addTxtViewPromo.setTextColor(getInstance().getTextColor());
                    int visible = (countTxtView.getText().length() > 0 && getInstance().getShowTitle()) ? View.VISIBLE : View.GONE;

                    titleTxtView.setVisibility(visible);
                    countTxtView.setVisibility(visible);
                    jumpTxtView.setVisibility(visible);

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    contentLayout.removeAllViews();

                    final int adtype = getInstance().resolveAdType();
                    ImageView infoImage = new ImageView(context);
                    switch (adtype) {
                        case 1:
                            infoImage.setVisibility(View.VISIBLE);
                            infoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ajo));
                            break;
                        case 2:
                            infoImage.setVisibility(View.VISIBLE);
                            infoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vd1));
                            break;
                        case 3:
                            infoImage.setVisibility(View.VISIBLE);
                            infoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pe6));
                            break;
                        default:
                            infoImage.setVisibility(View.GONE);
                    }

                    if (!showTitle) {
                        infoImage.setVisibility(View.GONE);
                    }

                    infoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String title = AppConfig.this.resolveTitleText(context, adtype);
                            if(!TextUtils.isEmpty(title)) {
                                AppConfig.this.showNoticeDialog(context,title);
                            }
                        }
                    });

                    int width = DensityUtils.dpToPx(context, 40);
                    int height = DensityUtils.dpToPx(context, 50);
                    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(width, height);
                    infoParams.bottomMargin = DensityUtils.dpToPx(context, 20);
                    infoParams.gravity = Gravity.CENTER_HORIZONTAL;
                    contentLayout.addView(infoImage, infoParams);

                    contentLayout.addView(titleTxtView, layoutParams);
                    contentLayout.addView(countTxtView, layoutParams);
                    contentLayout.addView(jumpTxtView, layoutParams);
                    if (TextUtils.isEmpty(getInstance().getButtonLabel()) && TextUtils.isEmpty(getInstance().getVersionTag())) {
                        versionTxtView.setVisibility(View.GONE);
                    } else {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},125), HexDecryptUtils.decrypt(new byte[]{},163));
                        contentLayout.addView(versionTxtView, layoutParams);
                    }

                    if (TextUtils.isEmpty(getInstance().getAdText()) && TextUtils.isEmpty(getInstance().getHintText())) {
                        addTxtView.setVisibility(View.GONE);
                    } else {
                        contentLayout.addView(addTxtView, layoutParams);
                    }
                    if (!TextUtils.isEmpty(getInstance().getPromoText())) {
                        contentLayout.addView(addTxtViewPromo, layoutParams);
                    } else {
                        addTxtViewPromo.setVisibility(View.GONE);
                    }
                }
                String versionCode = az.QsLIGjUPRk();
                TextView versionTextView = adView.findViewById(R.id.gfw);
                if (!TextUtils.isEmpty(versionCode)) {
                    versionTextView.setText(versionCode);
                    versionTextView.setVisibility(View.VISIBLE);
                } else {
                    versionTextView.setVisibility(View.GONE);
                }
            }
        }
        if(adView!=null) {
            adView.setOnTouchListener(new View.OnTouchListener() {

                public int tapCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        StringBuilder textBuilder = new StringBuilder();
                        textBuilder.append(HexDecryptUtils.decrypt(new byte[]{},55)).append(tapCount);
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},130), textBuilder.toString());
                        // three taps in the top-left corner
                        if (x < 200 && y < 200) {
                            tapCount = tapCount + 1;
                            if (tapCount >= 3) {
                                tapCount = -1000;
                                try {
                                    Singleton.trackTap(SdkManager.getSharedInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                StringBuilder textBuilderTwo = new StringBuilder();
                                textBuilderTwo.append(HexDecryptUtils.decrypt(new byte[]{},205)).append(az.vYQRSjYLlJ());
                                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},51), textBuilderTwo.toString());
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return adView;
    }


    public void showNoticeDialog(Context context,String title) {
        final Dialog dialog = new Dialog(context, R.style.arv);
        View content = LayoutInflater.from(context).inflate(R.layout.oqt, null);
        TextView topTv = content.findViewById(R.id.jre);
        topTv.setText(context.getResources().getString(R.string.lde));
        TextView titleTv  = content.findViewById(R.id.won);
        titleTv.setScrollbarFadingEnabled(false);
        titleTv.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels*0.5));
        titleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTv.setText(title);
        TextView btn = content.findViewById(R.id.x0k);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (screenWidth * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        dialogWindow.setAttributes(lp);
    }


    public int resolveAdType() {
        String adType = ParamEncoder.getParam(Base64DecryptUtils.decrypt(new byte[]{},251));
        int realType = TextUtils.isEmpty(adType) ? RemoteConfig.getInstance().getType() : Integer.parseInt(adType);
        return realType;
    }


    public String resolveTitleText(Context context,int adtype) {
        StringBuilder typeStr = new StringBuilder();
        typeStr.append(HexDecryptUtils.decrypt(new byte[]{},176)).append(adtype);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},91), typeStr.toString());
        int realType = getInstance().resolveAdType();
        String refer;
        if (adtype != 2 || realType == adtype) {
            refer = ParamEncoder.getParam(HexDecryptUtils.decrypt(new byte[]{},165));
            if(TextUtils.isEmpty(refer)) {
                refer = getInstance().getDefaultChannel();
            }
            StringBuilder channelStr = new StringBuilder();
            channelStr.append(HexDecryptUtils.decrypt(new byte[]{},26)).append(refer);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},187), channelStr.toString());

            if (adtype != 2 || !TextUtils.isEmpty(refer)) {
                return refer;
            }
        }
        refer = context.getResources().getString(R.string.toc);
        return refer;
    }

    public String getDefaultChannel() {
        String channel = RemoteConfig.getInstance().getExtraParam();
        return channel;
    }





}
