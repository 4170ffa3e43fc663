/*
 * Maps a numeric source type to its adapter. Unknown types yield null, so callers must check for
 * null.
 */
package ad.source.adapter;

import android.content.Context;

import com.cs.bd.ad.params.OuterAdLoader;

public class AdSourceFactory {

    public static AdSourceBase create(Context context, int sourceType,
                                      String adUnitId, OuterAdLoader.OuterSdkAdSourceListener listener) {
        switch (sourceType) {
            case 51:
                return new AppLovinBannerAd(context, adUnitId, listener);
            case 52:
                return new AppLovinMrecAd(context, adUnitId, listener);
            case 50:
                return new AppLovinInterstitialSource(context, adUnitId, listener);
            // Type 41 builds no new object: it returns the shared UnityAdSource, which has already
            // registered this listener under adUnitId and started its request.
            case 41:
                return UnityAdSource.getInstance(context, adUnitId, listener);
            default:
                break;
        }
        return null;
    }
}
