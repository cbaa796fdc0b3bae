/*
 * Builds an AdViewBinder from a Builder that collects view ids for the parts of a native ad
 * layout, plus a media view. The binder constructor reads every id through the Builder's static
 * getters but keeps none of them; only the media view survives, as root. Builder setters return
 * the same builder for chaining. Two of them write to other fields: setMediaContainerId stores
 * into storeId and setLogoContainerId stores into titleId.
 */
package ads.banner.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewBinder {
    public View root;

    /**
     * The getter results are discarded; getRoot later returns the builder's media view, which is
     * null if the builder was given null.
     */
    public AdViewBinder(@NonNull Builder builder) {
        Builder.getMainImageId(builder);
        Builder.getIconId(builder);
        Builder.getCtaIdValue(builder);
        Builder.getPriceId(builder);
        Builder.getStoreId(builder);
        Builder.getRatingId(builder);
        Builder.getTitleId(builder);
        Builder.getBodyId(builder);
        root = Builder.getMediaView(builder);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Builder class for constructing appropriate {@link AdViewBinder} instances.
     */
    public static final class Builder {

        /**
         * Final and set to 0 in the constructor with no setter, so every builder reports 0 here.
         */
        public final int mainImageId;
        public int iconId;
        public int priceId;
        public int ctaId;
        public int ratingId;
        public int bodyId;
        public int titleId;
        public int storeId;
        public View mediaView;


        /**
         * The emptyMap result is unused; ids that are never set stay 0.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.mainImageId = 0;
            mediaView = view;
        }

        public static int getMainImageId(Builder builder) {
            return builder.mainImageId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getPriceId(Builder builder) {
            return builder.priceId;
        }

        public static int getCtaIdValue(Builder builder) {
            return builder.ctaId;
        }

        public static int getRatingId(Builder builder) {
            return builder.ratingId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getStoreId(Builder builder) {
            return builder.storeId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static View getMediaView(Builder builder) {
            return builder.mediaView;
        }

        @NonNull
        public final Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        @NonNull
        public final Builder setStoreId(int id) {
            storeId = id;
            return this;
        }

        @NonNull
        public final Builder setCtaId(int id) {
            ctaId = id;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        @NonNull
        public final Builder setPriceId(int id) {
            priceId = id;
            return this;
        }

        @NonNull
        public final Builder setRatingId(int id) {
            ratingId = id;
            return this;
        }

        @NonNull
        public final Builder setMediaContainerId(int id) {
            // Shares storeId, so a later setStoreId call overwrites this id, and the other way
            // round.
            return setStoreId(id);
        }

        @NonNull
        public final Builder setLogoContainerId(int id) {
            // Shares titleId, so for example setLogoContainerId(5) then setTitleId(7) leaves
            // titleId at 7.
            return setTitleId(id);
        }

        @NonNull
        public final AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
