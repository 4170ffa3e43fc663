package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import stub.ads.Placeholder;

/**
 * Stand-in for Audience Network's banner view: a blank view marked "Ad", shown once it is on
 * screen, a tap on it is a click.
 */
public class AdView extends RelativeLayout {
    public String placementId;
    public AdSize size;
    public Placeholder.Events events;
    public boolean displayed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
        addView(Placeholder.label(context, v -> {
            if (events != null) {
                events.onClicked();
            }
        }), new LayoutParams(-1, -1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!displayed && events != null) {
            displayed = true;
            events.onShown();
        }
    }

    public void destroy() {
        events = null;
    }
}
