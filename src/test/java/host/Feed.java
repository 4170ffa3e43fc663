package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.server.StubServer;

/** The home feed of one module (the page the home tabs show), served by the stand-in server. */
public class Feed {

    public final RecyclerView list;

    public Feed(int moduleId) {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineStreamPage page = new OnlineStreamPage(activity, moduleId);
        activity.setContentView(page, new ViewGroup.LayoutParams(-1, -1));
        list = find(page);
        Waits.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** Taps the first view with this id in the feed's rows (or the row itself for NO_ID); returns the screen it starts. */
    public Intent tap(int row, int id) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == View.NO_ID ? item : item.findViewById(id)).performClick();
        return next();
    }

    /** The next screen started, once the app has started one. */
    public static Intent next() {
        Intent[] next = new Intent[1];
        Waits.await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The value of an app Single that answers on the main thread. */
    public static <T> T get(io.reactivex.Single<T> single) {
        java.util.List<T> out = new java.util.ArrayList<>();
        single.subscribe((io.reactivex.functions.Consumer<T>) out::add);
        Waits.await(() -> !out.isEmpty());
        return out.get(0);
    }

    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
