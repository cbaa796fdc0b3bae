/*
 * Plain holder of integer ad dimensions copied into analytics params and tracking URLs.
 */
package ads.tracking;

public class AdDimensions {

    public int viewType;
    public int adType;
    public int adCategory;
    public int adSource;
    public int adPosition;
    public int videoType;
    public int pageType;
    public int actionType ;

}
