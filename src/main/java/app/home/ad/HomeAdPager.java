/*
 * Pages through one ad module from ModuleRepository, with adPosition passed as the module id to
 * fetchModule. Callers fetch page 1 with loadFirstPage, report the server's current and last page
 * numbers through updatePage, and then call loadNextPage, which asks for currentPage + 1.
 */
package app.home.ad;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.Observable;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.module.data.ModuleRepository;
import app.prefs.SharedPrefsWrapper;

public class HomeAdPager extends BaseComponent<SharedPrefsWrapper, DatabaseWrapper, ModuleRepository> {
    public int currentPage;

    public int lastPage;

    public int adPosition;

    public HomeAdPager(Context context, int adPosition) {
        super(context);
        this.adPosition = adPosition;
    }

    @Override
    public ModuleRepository createNetwork() {
        return new ModuleRepository(context);
    }

    @Override
    public SharedPrefsWrapper createPrefs() {
        return null;
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    public Observable<ModuleDataBean> loadNextPage() {
        // A position of 0 gives null rather than an Observable, so callers must check the result
        // for null.
        if (adPosition == 0) {
            return null;
        }
        // Before any updatePage call currentPage is 0, so the request goes ahead for page 1. For
        // example, page 3 of 3 returns null, while page 2 of 5 fetches page 3.
        if (currentPage != 0 && currentPage == lastPage) {
            return null;
        }
        return network.fetchModule(adPosition, currentPage + 1);
    }

    public Observable<ModuleDataBean> loadFirstPage() {
        return network.fetchModule(adPosition, 1);
    }

    public boolean updatePage(int currentPage, int lastPage) {
        this.currentPage = currentPage;
        this.lastPage = lastPage;
        //是否是最后一页
        return this.currentPage == this.lastPage;
    }

}
