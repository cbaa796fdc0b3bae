/*
 * Concrete banner ad that adds an icon URL and public setters for the text, image, tag, view and
 * listeners that AdViewBase only reads. Several getters alias the same fields: getDescription
 * returns the body, getCtaText the call-to-action, and getMediaBitmap and getCoverImage both
 * return image.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.manager.core.AdData;

import java.util.List;

public class BannerAdView extends AdViewBase {
    public String iconUrl;

    /**
     * The context goes to the base constructor, which does not keep it.
     */
    public BannerAdView(Context context, AdData resultData) {
        super(context, resultData);
    }

    public AdViewBase.VideoAdListener getBinder() {
        return this.binder;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getHeadline() {
        return this.headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdData getResultData() {
        return this.adData;
    }


    @Override
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    /**
     * Appends to the existing list instead of replacing it, so repeated calls accumulate entries
     * and keep duplicates.
     */
    public void addImages(List<String> images) {
        this.images.addAll(images);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return getBody();
    }

    /**
     * No setter for callToAction exists in these classes, so this returns null unless the public
     * field is assigned directly.
     */
    public String getCtaText() {
        return getCallToAction();
    }

    public Bitmap getMediaBitmap() {
        return image;
    }

    public void setMediaBitmap(Bitmap bitmap) {
        // Same field as setImage; release later drops this reference without recycling the bitmap.
        setImage(bitmap);
    }

    public Bitmap getCoverImage() {
        return image;
    }


    @Override
    public View getAdView() {
        return adView;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Invoked first by bindViews; release does not clear it.
     */
    public void setAttachListener(AdViewBase.AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * Invoked first by bindContainer and bindGroup; release sets it back to null.
     */
    public void setContainerListener(AdViewBase.ContainerAttachListener containerListener) {
        this.containerListener = containerListener;
    }
}
