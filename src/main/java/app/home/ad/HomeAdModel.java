/*
 * Declares the home ad model: an Observable of ad module data, plus a first-show flag that can be
 * read and set through Singles.
 */
package app.home.ad;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.component.Destroyable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface HomeAdModel extends Destroyable {
    Observable<ModuleDataBean> loadHomeAd();

    Single<Boolean> checkFirstShow();

    Single<Boolean> setHomeEnabled(boolean value);
}
