package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Audience Network's ad-choices view (blank). */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
