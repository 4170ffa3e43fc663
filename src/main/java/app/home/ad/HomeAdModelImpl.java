package app.home.ad;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import h.a.h_2;
import h.a.n_2;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.module.data.ModuleRepository;
import app.net.request.ApiConfig;
import app.recommend.RecommendModel;

public class HomeAdModelImpl extends BaseComponent<RecommendModel, DatabaseWrapper, ModuleRepository> implements HomeAdModel {
    public HomeAdModelImpl(Context context) {
        super(context);
    }

    @Override
    public ModuleRepository createNetwork() {
        return new ModuleRepository(context);
    }

    @Override
    public RecommendModel createPrefs() {
        // The prefs slot holds a RecommendModel, which stores the first-start flag.
        return new RecommendModel(context);
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    @Override
    public h_2<ModuleDataBean> loadHomeAd() {
        // Asks for page 0, while HomeAdPager starts at page 1.
        return network.fetchModule(ApiConfig.cloudIdFirst, 0);
    }

    @Override
    public n_2<Boolean> checkFirstShow() {
        return prefs.observeFirstStart();
    }

    /**
     * This writes the first-start flag, the same value checkFirstShow emits.
     */
    @Override
    public n_2<Boolean> setHomeEnabled(boolean value) {
        return prefs.updateFirstStart(value);
    }
}
