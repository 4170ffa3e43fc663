package app.home.ad;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.component.Destroyable;

import h.a.h_2;
import h.a.n_2;

/**
 * Home ad data plus a first-start flag; setHomeEnabled writes the flag checkFirstShow reads.
 */
public interface HomeAdModel extends Destroyable {
    h_2<ModuleDataBean> loadHomeAd();

    n_2<Boolean> checkFirstShow();

    n_2<Boolean> setHomeEnabled(boolean value);
}
