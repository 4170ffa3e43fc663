/*
 * Sets up the ad layer's base class for wallpaper unlock ads: the module id given to setMapId is
 * also what getSupportCount returns, and only two ad sets are offered.
 */
package app.unlock.ad;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;

public class WallpaperAdBiz extends BaseAdBiz {
    public WallpaperAdBiz(Context context)
    {
        super(context,null);
    }
    public void setMapId(int mapId)
    {
        moduleId=mapId;
    }
    @Override
    public int getSupportCount() {
        return moduleId;
    }
    @Override
    public IAdBiz.SupportAdSet[] getSupportedAdSets() {
        return new IAdBiz.SupportAdSet[]{IAdBiz.SupportAdSet.UNITY3D, IAdBiz.SupportAdSet.APPLOVIN_INTERSTITIAL};
    }
}
