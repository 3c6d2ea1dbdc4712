/*
 * Holds the ad setup: network and placement for a first and a second banner, a cross-promotion
 * package and image, a more-apps value, the interstitial placements with a two-level integer
 * ordering, and a show-last-activity string. No constructor or setter assigns the fields, so an
 * instance made with new keeps every field null.
 */
package mx.brarazo.modding.games.model;

import java.util.List;

public class AdConfig {

    private String firstBannerNetwork;
    private String firstBannerPlacementId;
    private String secondBannerNetwork;
    private String secondBannerPlacementId;
    private String crossPromotionPackage;
    private String crossPromotionImage;
    /**
     * Unlike the other fields, moreApps has no getter in this class.
     */
    private String moreApps;
    private List<AdPlacement> interstitials;
    /**
     * The getter returns this array itself, so changes made by a caller show up in this config.
     */
    private int[][] interstitialOrder;
    private String showLastActivity;

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public List<AdPlacement> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialOrder() {
        return interstitialOrder;
    }

    public String getShowLastActivity() {
        return showLastActivity;
    }
}
