/*
 * Video view used by the templates. It inflates a layout holding a texture video view and a
 * background image, looks each up with its click area type, and forwards clicks on either to a
 * single VideoListener. setMuted applies the mute through the superclass and then notifies the
 * listener. applyOrientation lets the superclass handle the orientation first and then resizes the
 * background image for landscape or portrait.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.BaseTemplateVideoView;
import app.core.util.ResourceIds;
import app.core.util.ViewUtils;
import app.tracking.ClickListenerHelper;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseTemplateVideoView {
    public ImageView backgroundImageView;
    public TextureVideoView videoView;
    /**
     * Null until setTemplateVideoListener is called; every callback checks for null, so clicks and
     * mute changes before then reach no one.
     */
    public VideoListener videoListener;
    public View contentView;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void inflateVideoViews(Context context) {
        // Layout and view ids are resolved by name through ResourceIds; the inflated root is kept
        // in contentView for the lookups below.
        contentView = ViewUtils.inflateLayoutInto(context, ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 82)), this);
        // The player is looked up with the video click area type and the background image with the
        // picture type.
        videoView = (TextureVideoView) ViewUtils.findViewWithClickArea(contentView, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 130)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewWithClickArea(contentView, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 139)), ClickAreaType.TYPE_PICTURE);
        // Both listeners pass the clicked view on, so the receiver can tell the image from the
        // video by its View argument.
        ClickListenerHelper.setOnClickListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClicked(v);
                }
            }
        });
        ClickListenerHelper.setOnClickListener(videoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClicked(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    public void setTemplateVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setMuted(boolean mute) {
        // The superclass setMute is applied before the listener hears of the change.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // Needs inflateVideoViews to have run, since backgroundImageView is used without a null
        // check, and the cast relies on a FrameLayout parent; landscape fills the height, any
        // other value fills the width.
        FrameLayout.LayoutParams videoBgParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoBgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoBgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            videoBgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoBgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(videoBgParams);
    }

    /**
     * Callbacks for whoever owns this view: clicks on the image or video, and mute changes made
     * through setMuted.
     */
    public interface VideoListener {
        void onViewClicked(View v);

        void onMuteChanged(boolean mute);
    }
}
