/*
 * A video view for reward templates that inflates its layout into itself and finds a texture video
 * player and a cover image. It hands both to the base class through the overridden getters. Mute
 * changes are applied and then passed to an optional listener. When the orientation changes, the
 * cover image is resized so it fills the height in landscape and the width otherwise.
 */
package ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.BaseTemplateVideoView;
import app.tracking.ClickListenerHelper;
import app.core.util.ResourceIds;
import app.core.util.ViewUtils;

@SuppressLint({"ClickableViewAccessibility"})
public class TemplateVideoView extends BaseTemplateVideoView {
    public ImageView coverImage;
    public MuteListener muteListener;
    public TextureVideoView textureVideoView;
    public View rootView;

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void inflateVideoViews(Context context) {
        // The layout and view ids are looked up by resource name at runtime rather than as
        // compile-time constants.
        View inflatedView = ViewUtils.inflateLayoutInto(context, ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 194)), this);
        this.rootView = inflatedView;
        // Each view is looked up together with a click area type: TYPE_VIDEO for the player and
        // TYPE_PICTURE for the cover image.
        this.textureVideoView = (TextureVideoView) ViewUtils.findViewWithClickArea(inflatedView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 244)), ClickAreaType.TYPE_VIDEO);
        this.coverImage = (ImageView) ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 222)), ClickAreaType.TYPE_PICTURE);
        ClickListenerHelper.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void setMuted(boolean muted) {
        // The mute state is applied before the listener is notified, so the listener already sees
        // the new state.
        setMute(muted);
        MuteListener muteListener = this.muteListener;
        if (muteListener != null) {
            muteListener.onMuteChanged(muted);
        }
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.coverImage;
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // This cast requires the cover image's parent to be a FrameLayout. It also requires
        // inflateVideoViews to have set coverImage before any orientation is applied; otherwise
        // this line throws a NullPointerException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.coverImage.getLayoutParams();
        // In landscape the cover fills the height and wraps its width. Any other value, including
        // portrait or undefined, makes it fill the width and wrap its height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.coverImage.setLayoutParams(layoutParams);
    }

    // Only one listener is kept, so a later call replaces it and null removes it.
    public void setTemplateVideoListener(MuteListener muteListener) {
        this.muteListener = muteListener;
    }
}
