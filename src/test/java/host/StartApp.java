package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.OsUtil;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`mvn -Pstart test`): Robolectric, the app's host here, creates the application and
 * sends the launcher intent, runs the main looper, follows the activities that the app starts,
 * then prints the visible screen's texts and view ids and saves its screenshot under target/.
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 8;

    /**
     * Robolectric's native graphics where its native runtime has a library for this machine (on
     * SDK 35 the android-all jar's native/OS/ARCH/libandroid_runtime, which Robolectric loads);
     * elsewhere the host's default graphics, which draw no screenshot.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
            String os = OsUtil.isMac() ? "mac" : OsUtil.isWindows() ? "windows" : "linux";
            String library = System.mapLibraryName(OsUtil.isWindows() ? "libandroid_runtime" : "android_runtime");
            if (Runner.class.getClassLoader().getResource("native/" + os + "/" + arch + "/" + library) != null) {
                System.setProperty("robolectric.graphicsMode", GraphicsMode.Mode.NATIVE.name());
            }
        }

        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }
    }

    @Test
    public void start() throws Exception {
        // The stand-in server answers the app's backends; the host's media player plays a clip
        // for a second, and a clip of the app's raw resources (the paywall's looping video) for
        // ten minutes, as the host's player posts a looping clip's events twice on every loop.
        System.out.println("stand-in server: " + StubServer.start());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                ReflectionHelpers.<String>getField(source, "dataSource").startsWith("android.resource") ? 600_000 : 1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = launcher.setClassName(app, found.get(0).activityInfo.name);
        Activity top = null;
        List<Activity> shown = new ArrayList<>();
        for (int screens = 0; next != null && screens < MAX_SCREENS; screens++) {
            System.out.println("start: " + next);
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            top = controller.get();
            shown.add(top);
            createSurfaces(top.getWindow().getDecorView());
            next = null;
            for (int second = 0; second < 30 && next == null && !top.isFinishing(); second++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null && (top.getClass().getName().contains(".subscription.")
                    || top.getClass().getName().startsWith("stub.ads."))) {
                // The user declines the paywall, or closes the ad stand-in's screen.
                System.out.println("back: " + top.getClass().getName());
                top.onBackPressed();
                if (top.isFinishing()) {
                    // The host's back marks the activity finished without calling its finish(),
                    // which a device's back calls.
                    shadowOf(top).resetIsFinishing();
                    top.finish();
                }
                for (int second = 0; second < 30 && next == null; second++) {
                    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        }
        // Back from the last screen shows the one below it.
        for (int i = shown.size() - 1; top.isFinishing() && i > 0; ) {
            top = shown.get(--i);
        }
        // Work on other threads (the feed's requests) takes real time: the screen settles for 2 s of both.
        for (int step = 0; step < 40; step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = top.getWindow().getDecorView();
        System.out.println("screen: " + top.getClass().getName());
        print(root, "");
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("screenshot: none drawn, Robolectric's native graphics runtime has no library for "
                    + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
            return;
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** The host makes the surfaces that the screen's SurfaceViews ask for, as a device would. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
