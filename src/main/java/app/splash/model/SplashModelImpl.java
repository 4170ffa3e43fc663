/*
 * Splash model backed only by a preference store. Reads of the last subscription-page time run
 * synchronously on the caller's thread, while writes are pushed to an RxJava io thread and not
 * awaited. Because of that, a read straight after a write may still return the old value, which is
 * why the presenter keeps its own copy.
 */
package app.splash.model;

import android.content.Context;

import app.component.BaseComponent;
import app.network.BaseNetworkApi;
import app.database.DatabaseWrapper;
import app.splash.store.SubsTimeStoreImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class SplashModelImpl extends BaseComponent<SubsTimeStoreImpl, DatabaseWrapper, BaseNetworkApi> implements SplashModel {

    public SplashModelImpl(Context context) {
        super(context);
    }

    @Override
    public SubsTimeStoreImpl createPrefs() {
        return new SubsTimeStoreImpl(context);
    }

    /**
     * Both the database and network factories return null; this model talks only to the preference
     * store.
     */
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
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                prefs.setLastEnterSubsTime(time);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }
}
