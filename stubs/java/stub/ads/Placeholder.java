package stub.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in helper shared by the ad-network stand-ins (maker ad SDK, Audience Network, AppLovin,
 * Unity Ads): the fail setting, callbacks posted to the main Looper, the blank banner marked "Ad"
 * and the full-screen placeholder page. No network, no threads of its own.
 */
public final class Placeholder {

    /** The setting: while true, every ad load made through a stand-in reports its error. */
    public static volatile boolean failLoads;

    /** What the user does with a placeholder ad. */
    public interface Events {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Map<Integer, Events> PAGES = new HashMap<>();
    private static int nextPage;

    private Placeholder() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void log(String msg) {
        Log.d("stub", msg);
    }

    /** A blank view marked "Ad"; a tap runs onClick. */
    public static TextView label(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Opens the full-screen page marked "Ad"; events hears it shown, clicked and closed. */
    public static void openPage(Context context, Events events) {
        int id;
        synchronized (PAGES) {
            id = ++nextPage;
            PAGES.put(id, events);
        }
        Intent intent = new Intent(context, PlaceholderAdActivity.class).putExtra("page", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static Events takePage(int id) {
        synchronized (PAGES) {
            return PAGES.remove(id);
        }
    }
}
