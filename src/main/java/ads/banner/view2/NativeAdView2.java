/*
 * Builds a native banner anchored to the bottom of its parent. initViews inflates the layout,
 * fills the title, subtitle and store text from the placement (with fallbacks), sizes the media
 * box at 16:9 against adHeight, and registers views with the inherited binder and the childViews
 * list. When media arrives, setImageViewParams or setMediaViewParams calls addBackground to layer
 * a background and an overlay into mediaContainer, puts the creative on top and passes
 * ctaContainer to setGGLogo. The media setters need initViews to have assigned mediaContainer and
 * ctaContainer first. renderAd starts an endless wobble on titleView after the base render, and
 * close recycles the background bitmap this view kept.
 */
package ads.banner.view2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;
import com.qvtyyw.AspectRatioLayout;

import ad.manager.core.AdContainer;
import ads.banner.view.AdViewBase;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;
import ad.nativeview.base.NativeAdView;
import app.toast.DensityUtils;
import app.image.loader.ImageLoader;
import ads.banner.tracking.LogUtils;

/**
 * Fills the base native view's hooks with a layout that keeps a fixed height of adHeight dp.
 */
public class NativeAdView2 extends NativeAdView {
    public ViewGroup adRoot;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public AspectRatioLayout mediaContainer;
    public LinearLayout ctaContainer;
    /**
     * Background bitmap this view holds: a copy made in setImageViewParams or one loaded in
     * addBackground. close recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;
    /**
     * Static, so it is shared by every instance: it sets the media width in initViews and the
     * banner height in adjustLayout, and changing it affects views built later.
     */
    public static int adHeight = 100;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 29);
    }

    public NativeAdView2(@NonNull Context context, BannerAdView adManager) {
        super(context, adManager);
    }

    @Override
    public void initViews() {
        // Inflated with no parent, so the XML root's layout params are dropped; the next lines
        // supply width, height and gravity when it is attached.
        adRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bdt, null);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.BOTTOM;
        addView(adRoot, adParams);

        // 初始化视图组件
        contentLayout = findViewById(R.id.kxv);
        titleView = findViewById(R.id.u_v);
        TextView storeView = findViewById(R.id.g9e);
        TextView subTitle = findViewById(R.id.o8_);
        mediaContainer = findViewById(R.id.kj8);
        ImageView closeButton = findViewById(R.id.gfy);
        // The CTA row is built in code and given id o98 so the binder below can find it by id. It
        // is pinned to the bottom-right corner of contentLayout.
        ctaContainer = new LinearLayout(getContext());
        ctaContainer.setOrientation(LinearLayout.HORIZONTAL);
        ctaContainer.setId(R.id.o98);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(ctaContainer, rl);
        // 配置视图绑定
        AdViewBinder.Builder builder = new AdViewBinder.Builder(adRoot);
        {
            // 标题
            builder.setCtaId(R.id.u_v);
            // 媒体视图
            builder.setStoreId(R.id.kj8);
            // 品牌标志
            builder.setTitleId(R.id.o98);
            builder.setIconId(R.id.g9e);
            builder.setPriceId(R.id.o8_);
        }
        // The builder itself, not a built binder, goes into the inherited viewBinder field.
        viewBinder = builder;

        // 媒体容器宽度按 16:9 计算
        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        // Width is the height in pixels times 16/9, using integer math; at density 2.0, 100 dp
        // becomes 200 px and the width is 200 * 16 / 9 = 355 px.
        layoutParams.width = DensityUtils.dpToPx(getContext(), adHeight) * 16 / 9;
        mediaContainer.setLayoutParams(layoutParams);

        // Registers these views in the inherited childViews list.
        childViews.add(contentLayout);
        childViews.add(mediaContainer);
        childViews.add(titleView);
        childViews.add(storeView);

        String title = "";
        if (!TextUtils.isEmpty(placement.getTitle()))
            title = placement.getTitle();
        // An empty subtitle is hidden with INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (!TextUtils.isEmpty(title))
            subTitle.setText(title);
        else //不设置标题
            subTitle.setVisibility(INVISIBLE);

        String text = placement.getHeadline();
        // With no headline, the title shows the string returned by Base64DecryptUtils.decrypt.
        if (!TextUtils.isEmpty(text))
            titleView.setText(text);
        else
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 168));

        String desc = "";
        // Store text falls back to a decrypted string in the same way when the placement has none.
        if (!TextUtils.isEmpty(placement.getStore()))
            desc = placement.getStore();
        else
            desc = Base64DecryptUtils.decrypt(new byte[]{}, 179);
        storeView.setText(desc);

        // Setting any listener makes the root clickable, so it takes the touches that reach it,
        // even though this listener does nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs this class's close, which also recycles the background bitmap.
                close();
            }
        });

        setDownloadListener(titleView);
    }

    @Override
    public void setDownloadListener(TextView titleView){
        // Replaces the placement's target with an anonymous AdTarget that overrides nothing, so
        // AdTarget must have no abstract methods.
        placement.setTarget(new AdViewBase.AdTarget() {

        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jui);

        int lineWidth = bitmap.getWidth();
        int lineHeight = bitmap.getHeight();

        // 创建布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER; // 居中显示
        // Since width equals height here, the test reduces to width < 150. A 120x120 bitmap keeps
        // its natural pixel size; 200x200 or any non-square bitmap fills the container.
        if (lineWidth == lineHeight && (lineWidth < 150 || lineHeight < 150)) {
            layoutParams.width = lineWidth;
            layoutParams.height = lineHeight;
        }

        // The background gets its own mutable RGB_565 copy. The foreground imageView still shows
        // the original bitmap, so recycling the copy in close does not blank it.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackground(mediaContainer, backgroundBitmap);

        // 添加到媒体容器
        mediaContainer.addView(imageView, layoutParams);
        setGGLogo(ctaContainer);
    }
    /**
     * Layers a background into box: a view showing bg, or one loaded from getImageUrl when bg is
     * null, plus a full-size zzn overlay. A solid color is used when neither is available.
     */
    public final void addBackground(FrameLayout box, Bitmap bg){
        if (bg != null) {
            ImageView bgView = createImageView(getContext(), bg);
            // 配置布局参数，使背景图填充容器
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 添加背景图
            box.addView(bgView, layoutParams);
            // Added after the background so the stretched zzn drawable covers it.
            ImageView small = new ImageView(getContext());
            small.setScaleType(ImageView.ScaleType.FIT_XY);
            small.setImageResource(R.drawable.zzn);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            box.addView(small, layoutParams);
        }
        else {
            // With no bitmap, a blank background view and the overlay are added at once, and the
            // image is filled in when the asynchronous load finishes.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)){
                ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                box.addView(bgView, layoutParams);
                ImageView small = new ImageView(getContext());
                small.setScaleType(ImageView.ScaleType.FIT_XY);
                small.setImageResource(R.drawable.zzn);
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                box.addView(small, layoutParams);
                loadImage(imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // Stops early when adData has been cleared before the load returns.
                        if (adData == null){
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                                    HexDecryptUtils.decrypt(new byte[]{}, 76));
                            return;
                        }
                        if (bitmap == null){
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 133),
                                    HexDecryptUtils.decrypt(new byte[]{}, 156));
                            // A successful callback with no bitmap falls back to a solid container
                            // color.
                            box.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 203)));
                            return;
                        }
                        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                                Base64DecryptUtils.decrypt(new byte[]{}, 243));
                        // Stored in the field so close recycles this loaded bitmap too.
                        backgroundBitmap = bitmap;
                        bgView.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onFailure(String imageUrl, String errorMessage) {
                        if (adData == null){
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 152),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 244));
                            return;
                        }
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 229),
                                HexDecryptUtils.decrypt(new byte[]{}, 56) + errorMessage);
                        // A failed load also leaves a solid color instead of an image.
                        box.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 16)));
                    }
                });
            }
            else
                box.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        }
        // Logged on every path, and on the URL path before the image load finishes.
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 41));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // placement.getImage() may be null, in which case addBackground loads from the URL; the
        // media view is then added above the background.
        addBackground(mediaContainer, placement.getImage());
        mediaContainer.addView(mediaView, layoutParams);
        setGGLogo(ctaContainer);
    }

    @Override
    public boolean adjustLayout() {
        // Fixes this view's height at adHeight dp with full width; returns true.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), adHeight)));
        return true;
    }

    @Override
    public String getAdType() {
        // The type string comes from Base64DecryptUtils.decrypt.
        return Base64DecryptUtils.decrypt(new byte[]{}, 174);
    }

    @Override
    public void renderAd(AdContainer adContainer, String adSpaceId) {
        super.renderAd(adContainer, adSpaceId);

        AnimatorSet animatorSet = new AnimatorSet();
        // Thirteen keyframes swing the named float property between 15 and -15 and back to 0,
        // three full cycles per pass.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, Base64DecryptUtils.decrypt(new byte[]{}, 132),
                0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F);
        // A repeat count of -1 equals ValueAnimator.INFINITE, so the animation runs until it is
        // cancelled.
        animator.setRepeatCount(-1);
        // An AnimatorSet's duration is applied to its child animators, so each pass of the three
        // cycles takes 1000 ms.
        animatorSet.setDuration(1000L);
        animatorSet.play(animator);
        // Kept in the inherited animator field.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check and the null assignment make a second close do nothing to the
        // bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}
