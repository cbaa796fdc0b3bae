/*
 * Lays out a native ad from a JSON description stored in adData. initViews builds a root frame
 * holding a background view, a media container and a title view, and registers their ids with a
 * view binder. adjustLayout then reads three rectangles from that JSON, sizes this view to their
 * bounding box and places each child at its offset inside it. It also attaches the logo container
 * and records the children. setImageViewParams and setMediaViewParams fill the media container.
 * adjustLayout dereferences the fields that initViews creates, so initViews has to run first.
 */
package adsdk.core.ad.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import ads.banner.tracking.LogUtils;
import ads.banner.view.AdViewBinder;
import ads.banner.view.BannerAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自渲染广告容器
 */
public class JsonLayoutAdView extends ad.nativeview.base.NativeAdView {
	/**
	 * Only direct child of this view; its children are added as background, media, then title, so
	 * later ones draw on top.
	 */
	public FrameLayout rootLayout;
	public FrameLayout mediaContainer;
	public View backgroundView;
	public TextView titleView;
	/**
	 * Horizontal row that adjustLayout attaches to mediaContainer rather than to rootLayout.
	 */
	public LinearLayout logoContainer;
	public JsonLayoutAdView(@NonNull Context context, BannerAdView bannerAdView) {
		super(context, bannerAdView);
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 55) + bannerAdView);
	}

	/**
	 * 自渲染广告需要调用此方法加载
	 */
	@Override
	public boolean adjustLayout() {
		try {
			// Layout JSON kept as a string in adData; if it is malformed, the JSONException is
			// caught below and positioning is skipped, but the logo and childViews steps still
			// run.
			String jsonStr = adData.getString(Base64DecryptUtils.decrypt(new byte[]{}, 12));
			JSONObject ximagejsong = new JSONObject(jsonStr);
			LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 76) + jsonStr);

			JSONObject containerJson = ximagejsong.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 205));
			JSONArray imageArr = ximagejsong.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 60));
			// Positioning needs both the container object and at least one image entry; otherwise
			// every child keeps the layout params given in initViews.
			if (imageArr != null && imageArr.length() > 0 && containerJson != null) {
				JSONObject bjImgJson = imageArr.optJSONObject(0);
				JSONObject graphicsImgJson = null;
				if (imageArr.length() > 1) {
					graphicsImgJson = imageArr.optJSONObject(1);
					if (graphicsImgJson != null) {
						String title_bg_color = graphicsImgJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 145));
						// Color.parseColor throws IllegalArgumentException on an unrecognised
						// string; the catch below then abandons the rest of the positioning.
						if (!TextUtils.isEmpty(title_bg_color) && title_bg_color.contains(HexDecryptUtils.decrypt(new byte[]{}, 15))) {
							titleView.setBackgroundColor(Color.parseColor(title_bg_color));
						}
					}
				}
				String bg_color = bjImgJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 239));
				if (!TextUtils.isEmpty(bg_color) && bg_color.contains(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
					backgroundView.setBackgroundColor(Color.parseColor(bg_color));
				}

				//bg的左边距
				int default_bg_left = bjImgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 115));
				//bg的上边距
				int default_bg_top = bjImgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 185));

				int bg_width = bjImgJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 70));
				int bg_height = bjImgJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 150));
				// Edges are left plus width; optInt yields 0 for a missing key, so absent fields
				// collapse to the origin.
				int bg_right = default_bg_left + bg_width;
				int bg_bottom = default_bg_top + bg_height;

				int media_left;
				int media_top;
				int media_right;
				int media_bottom;
				int media_width;
				int media_height;

				// The second image entry gives the rectangle later used for titleView; without it
				// the title covers the background rectangle.
				if (graphicsImgJson != null) {
					media_left = graphicsImgJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 193));
					media_top = graphicsImgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 159));

					media_width = graphicsImgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 191));
					media_height = graphicsImgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 156));
					media_right = media_left + media_width;
					media_bottom = media_top + media_height;
				} else {
					//没有第二项时使用bg的区域
					media_left = default_bg_left;
					media_top = default_bg_top;
					media_width = bg_width;
					media_height = bg_height;
					media_right = bg_right;
					media_bottom = bg_bottom;
				}

				int container_left = containerJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 143));
				int container_top = containerJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 131));

				int container_width = containerJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 196));
				int container_height = containerJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 160));
				int container_right = container_left + container_width;
				int container_bottom = container_top + container_height;

				//三个区域的外接矩形
				int left = Math.min(Math.min(default_bg_left, media_left), container_left);
				int top = Math.min(Math.min(default_bg_top, media_top), container_top);
				int right = Math.max(Math.max(bg_right, media_right), container_right);
				int bottom = Math.max(Math.max(bg_bottom, media_bottom), container_bottom);

				int root_width = right - left;
				int root_height = bottom - top;

				FrameLayout.LayoutParams rootLayoutParm = new FrameLayout.LayoutParams(root_width, root_height);
				// This view is offset by the box corner, and each child below subtracts the same
				// corner; in the example bg gets margins (10,0) and the container (0,10).
				rootLayoutParm.topMargin = top;
				rootLayoutParm.leftMargin = left;
				setLayoutParams(rootLayoutParm);

				FrameLayout.LayoutParams bgParm = new FrameLayout.LayoutParams(bg_width, bg_height);
				bgParm.topMargin = default_bg_top - top;
				bgParm.leftMargin = default_bg_left - left;
				backgroundView.setLayoutParams(bgParm);


				// titleView takes the media_* rectangle, while mediaContainer below takes the
				// container rectangle.
				FrameLayout.LayoutParams titleParm = new FrameLayout.LayoutParams(media_width, media_height);
				titleParm.topMargin = media_top - top;
				titleParm.leftMargin = media_left - left;
				titleView.setLayoutParams(titleParm);


				FrameLayout.LayoutParams mediaParm = new FrameLayout.LayoutParams(container_width, container_height);
				mediaParm.topMargin = container_top - top;
				mediaParm.leftMargin = container_left - left;
				mediaContainer.setLayoutParams(mediaParm);
			}

		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Runs whether or not the JSON was usable, pinning the logo to the bottom-right of the
		// media container.
		FrameLayout.LayoutParams ggLogoParps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		ggLogoParps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// A view can have only one parent, so this addView requires logoContainer to be
		// unattached; adjustLayout is therefore good for one call per instance.
		mediaContainer.addView(logoContainer, ggLogoParps);
		setGGLogo(logoContainer);

		childViews.add(backgroundView);
		childViews.add(mediaContainer);
		childViews.add(titleView);
		// Returns true even when parsing or color handling failed.
		return true;
	}

	@Override
	public String getAdType() {
		return HexDecryptUtils.decrypt(new byte[]{}, 216);
	}

	@Override
	public void initViews() {
		mediaContainer = new FrameLayout(getContext());
		backgroundView = new View(getContext());
		titleView = new TextView(getContext());

		rootLayout = new FrameLayout(getContext());

		logoContainer = new LinearLayout(getContext());
		logoContainer.setOrientation(LinearLayout.HORIZONTAL);


		rootLayout.addView(backgroundView);
		rootLayout.addView(mediaContainer);
		rootLayout.addView(titleView);

		// Wrap-content here; the real children sizes come from adjustLayout.
		addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));



		mediaContainer.setId(R.id.ad_media_container);
		backgroundView.setId(R.id.ad_background);
		titleView.setId(R.id.ad_title);
		backgroundView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setBackgroundColor(Color.TRANSPARENT);



		logoContainer.setId(R.id.ad_logo_container);

		// The binder is built on rootLayout with the same ids set above; the logo container only
		// becomes a descendant of rootLayout once adjustLayout adds it to mediaContainer.
		AdViewBinder.Builder builder = new AdViewBinder.Builder(rootLayout);
		builder.setTitleId(R.id.ad_title);
		builder.setMediaContainerId(R.id.ad_media_container);
		builder.setLogoContainerId(R.id.ad_logo_container);
		viewBinder = builder;
	}

	/**
	 * 设置图片布局
	 */
	@Override
	public void setImageViewParams(Bitmap bitmap) {
		// Each call adds a new ImageView, so repeated calls stack images in the container.
		ImageView ximagimgView = new ImageView(getContext());
		ximagimgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ximagimgView.setId(R.id.ad_image);
		ximagimgView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams mediaParms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mediaParms.gravity = Gravity.CENTER;
		mediaContainer.addView(ximagimgView, mediaParms);
	}

	/**
	 * 设置视频布局
	 * @param xVideoView 视频View
	 */
	@Override
	public void setMediaViewParams(View xVideoView) {
		// The video view fills the container and is centered, like the image path.
		FrameLayout.LayoutParams mediaParms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mediaParms.gravity = Gravity.CENTER;
		mediaContainer.addView(xVideoView, mediaParms);
	}
}
