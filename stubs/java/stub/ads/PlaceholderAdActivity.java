package stub.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the networks' full-screen ad screens: a page marked "Ad". A tap on it is a click,
 * the close button (or back) closes it; the opener hears shown, clicked and closed.
 */
public class PlaceholderAdActivity extends Activity {

    public TextView adView;
    public TextView closeView;
    public Placeholder.Events events;
    public boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = Placeholder.takePage(getIntent().getIntExtra("page", 0));
        FrameLayout root = new FrameLayout(this);
        adView = Placeholder.label(this, v -> {
            if (events != null) {
                events.onClicked();
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(-1, -1));
        closeView = new TextView(this);
        closeView.setText("Close");
        closeView.setPadding(32, 32, 32, 32);
        closeView.setOnClickListener(v -> finish());
        root.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && events != null) {
            shown = true;
            events.onShown();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Placeholder.Events closed = events;
        events = null;
        if (closed != null) {
            closed.onClosed();
        }
    }
}
