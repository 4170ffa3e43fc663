package com.torvetec.module.photoedit;

import static host.Waits.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.photoedit.main.MainActivity;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config2.GlobalConfig;
import app.router.RouterHelper;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;
import stub.server.StubServer;

/** Opens the photo editor the way home's "+" does (the router path with the picked photo) and follows its screens. */
public final class EditorFlow {

    static final List<ActivityController<?>> opened = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A gallery photo: a JPEG of one colour. */
    public static Uri photo(int width, int height, int color) throws Exception {
        File file = new File(app().getExternalFilesDir(null), "DCIM/p" + width + "x" + height + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Home's picker result: the router opens the editor with key_input_image. */
    public static MainActivity editor(Uri picked) {
        return editor(picked, false);
    }

    /** Home's filter entrance also asks for the filter page (go_filter_page). */
    public static MainActivity editor(Uri picked, boolean filterPage) {
        StubServer.start();
        // A new process: its own Glide (another test's may hold an old application).
        com.bumptech.glide.Glide.tearDown();
        // The app's start inits the subscription SDK as a new process does (its singletons outlive a test's application).
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        GlobalConfig.debugEnabled = true;
        // FileProvider's roots of another test's application folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // The app has finished its start (its 1 s and 8 s tasks) before the user picks a photo.
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        BaseApplication.mApplication = app();
        RouterHelper.setupRouter(app(), false);
        RouterHelper.buildPostcard("/photoedit", "/photoEditActivity")
                .withParcelable("key_input_image", picked).withBoolean("go_filter_page", filterPage).navigation(app());
        MainActivity editor = start(MainActivity.class);
        if (picked != null) {
            await(() -> editor.mainImageView.getDrawable() != null);
        }
        return editor;
    }

    /** Starts the screen that the app asked for last. */
    public static <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Hands a screen's result back to the one that started it, as the system does when it closes. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The scene of the paywall that the app opened last. */
    public static int paywallScene() {
        Intent[] page = new Intent[1];
        await(() -> {
            Intent next;
            while (page[0] == null && (next = shadowOf(app()).getNextStartedActivity()) != null) {
                page[0] = next.hasExtra("subs_event_callback") ? next : null;
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return page[0] != null;
        });
        return ((SubsEventCallback) page[0].getSerializableExtra("subs_event_callback")).mScene;
    }

    /** The screen comes back to the front (the paywall or another screen closed). */
    public static void resume(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** The navigation bar's button with this text, as a user finds it. */
    public static View barButton(androidx.appcompat.app.AppCompatActivity screen, int text) {
        return withText(screen.getSupportActionBar().getCustomView(), screen.getString(text));
    }

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Closes the screens a test opened, last first, as leaving the app does; the next test's process starts its own Glide. */
    public static void closeAll() {
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        opened.clear();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        com.bumptech.glide.Glide.tearDown();
    }

}
