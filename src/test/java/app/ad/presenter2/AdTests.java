package app.ad.presenter2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.dummy.DummyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.manager.AdManager;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;
import stub.ads.Placeholder;
import stub.ads.PlaceholderAdActivity;

/** Shared set-up of the ad tests: the SDK started as the application starts it, and a recorder. */
public final class AdTests {

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        // The subscription SDK starts afresh, as in a new process (its singletons outlive a test's application).
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        DummyActivity.sInstance = null;
        Placeholder.failLoads = false;
        AdSdkApi.MODULES.clear();
        AdManager.init(app, false, "organic", 0, System.currentTimeMillis(), false, "stat-id", "", "1");
        return app;
    }

    /** The ad server's config for a module: the one source and form that serves it. */
    public static void serve(int moduleId, int source, int onlineType) {
        BaseModuleDataItemBean item = new BaseModuleDataItemBean();
        item.setAdvDataSource(source);
        item.setOnlineAdvType(onlineType);
        AdSdkApi.MODULES.put(moduleId, item);
    }

    /** Runs the main Looper until done, while worker threads do their part. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Whether a full-screen ad page was started; other screens started before it are passed over. */
    public static boolean pageOpened() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null
                && !PlaceholderAdActivity.class.getName().equals(next.getComponent().getClassName())) {
            app.getNextStartedActivity();
        }
        return next != null;
    }

    /** The full-screen ad page the last show opened, on screen. */
    public static PlaceholderAdActivity openedPage() {
        return pageOpened() ? Robolectric.buildActivity(PlaceholderAdActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get() : null;
    }

    /** An AdListener that keeps what it hears. */
    public static class Screen implements AdListener {
        public final List<BaseAdBean> ads = new ArrayList<>();
        public final List<Object> clicks = new ArrayList<>();
        public final List<Object> closes = new ArrayList<>();
        public int failures;

        @Override
        public void loadAdFail() {
            failures++;
        }

        @Override
        public void onAdLoaded(BaseAdBean adBean) {
            ads.add(adBean);
        }

        @Override
        public void onAdClosed(Object ad) {
            closes.add(ad);
        }

        @Override
        public void onAdClicked(Object ad) {
            clicks.add(ad);
        }
    }
}
