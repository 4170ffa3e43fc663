package app.splash.model;

import android.content.Context;

import app.component.BaseComponent;
import app.network.BaseNetworkApi;
import app.database.DatabaseWrapper;
import app.splash.store.SubsTimeStoreImpl;

import h.a.h_2;
import h.a.i_2;
import h.a.j_2;

public class SplashModelImpl extends BaseComponent<SubsTimeStoreImpl, DatabaseWrapper, BaseNetworkApi> implements SplashModel {

    public SplashModelImpl(Context context) {
        super(context);
    }

    @Override
    public SubsTimeStoreImpl createPrefs() {
        return new SubsTimeStoreImpl(context);
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    @Override
    public BaseNetworkApi createNetwork() {
        return null;
    }

    @Override
    public long getLastEnterSubsTime() {
        return prefs.getLastEnterSubsTime();
    }

    @Override
    public void setLastEnterSubsTime(final long time) {
        // written on an io thread
        h_2.c(new j_2<Object>() {
            @Override
            public void a(i_2<Object> emitter) throws Exception {
                prefs.setLastEnterSubsTime(time);
            }
        }).C(h.a.z.a.b())
                .y();
    }
}
