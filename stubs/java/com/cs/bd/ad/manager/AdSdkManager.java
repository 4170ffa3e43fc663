package com.cs.bd.ad.manager;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

/** Stand-in for the maker ad SDK's listener types (see com.cs.bd.ad.AdSdkApi). */
public class AdSdkManager {

    public interface ILoadAdvertDataListener {
        void onAdFail(int errorCode);

        void onAdInfoFinish(boolean isImageDown, CalneNorInfoBean bean);

        void onAdImageFinish(CalneNorInfoBean bean);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);
    }

    public interface IVLoadAdvertDataListener extends ILoadAdvertDataListener {
        void onVideoPlayFinish(Object ad);
    }

    public interface IAdControlInterceptor {
        boolean isLoadAd(BaseModuleDataItemBean item);
    }
}
