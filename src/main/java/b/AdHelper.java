/*
 * Builds AdMob ad views and appends them to a caller-supplied LinearLayout, each loaded with a
 * fresh, empty AdRequest. The interstitial unit id is public so that callers can configure their
 * own InterstitialAd with it.
 */
package b;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHelper {

    private static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private static String nativeAdUnitId = "";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Loads a native express ad at the size the caller gives. loadAd is called before addView, so
     * the view is attached while its request is still in flight.
     */
    public static void addNativeAd(Activity activity, LinearLayout layout, AdSize adSize) {
        NativeExpressAdView mAdView = new NativeExpressAdView(activity);
        mAdView.setAdUnitId(nativeAdUnitId);
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        layout.addView(mAdView);

    }

    public static void addBannerAd(Activity activity, LinearLayout layout){
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        layout.addView(adView);
    }


}
