/*
 * Fetches the home ad module through ModuleRepository and keeps the first-show flag in
 * RecommendModel preferences; each method hands back the repository's or the preference's reactive
 * result unchanged.
 */
package app.home.ad;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.Observable;
import io.reactivex.Single;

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
        return new RecommendModel(context);
    }

    @Override
    public DatabaseWrapper createDatabase() {
        // This model keeps no database, so null is returned here.
        return null;
    }

    @Override
    public Observable<ModuleDataBean> loadHomeAd() {
        // Requests page 0 of the module whose id is ApiConfig.cloudIdFirst.
        return network.fetchModule(ApiConfig.cloudIdFirst, 0);
    }

    @Override
    public Single<Boolean> checkFirstShow() {
        // This read and the write in setHomeEnabled both go through RecommendModel's first-start
        // preference, so the two methods share one stored value.
        return prefs.observeFirstStart();
    }

    @Override
    public Single<Boolean> setHomeEnabled(boolean value) {
        return prefs.updateFirstStart(value);
    }
}
