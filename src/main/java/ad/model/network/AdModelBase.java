package ad.model.network;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

/**
 * An ad the maker SDK delivered, kept with its source wrapper and module config. The network has
 * loaded it already, and the screen or the bean's own show method puts it on screen, so load and
 * show do nothing here.
 */
public abstract class AdModelBase extends BaseAdBean {
    public SdkAdSourceAdWrapper adWrapper;
    public BaseModuleDataItemBean moduleDataItem;

    public AdModelBase(AdType adType) {
        super(adType);
    }

    public AdModelBase(AdType adType, BaseModuleDataItemBean moduleDataItem, SdkAdSourceAdWrapper adWrapper) {
        super(adType);
        this.moduleDataItem = moduleDataItem;
        this.adWrapper = adWrapper;
    }

    public void setAdWrapper(SdkAdSourceAdWrapper adWrapper) {
        this.adWrapper = adWrapper;
    }

    public void setModuleDataItem(BaseModuleDataItemBean moduleDataItem) {
        this.moduleDataItem = moduleDataItem;
    }

    @Override
    public void load(Context context) {
    }

    @Override
    public void show(Context context) {
    }

    @Override
    public void destroy() {
    }
}
