package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.List;

/** Stand-in for the maker ad SDK's load result: network ads (type 2) or offline ads. */
public class CalneNorInfoBean {
    public int adType;
    public List<AdInfoBean> adInfoList;
    public SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean;
    public BaseModuleDataItemBean moduleDataItemBean;

    public CalneNorInfoBean(int adType, SdkAdSourceAdInfoBean info, BaseModuleDataItemBean item) {
        this.adType = adType;
        this.sdkAdSourceAdInfoBean = info;
        this.moduleDataItemBean = item;
    }

    public List<AdInfoBean> getAdInfoList() {
        return adInfoList;
    }

    public int getAdType() {
        return adType;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return sdkAdSourceAdInfoBean;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return moduleDataItemBean;
    }
}
