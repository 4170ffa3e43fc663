package com.torvetec.module.framework.dummy;

import android.content.Context;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

/**
 * The window a DummyActivity hands out: a plain phone window on the given context, with no
 * activity token.
 */
public class DummyWindow extends PhoneWindow {

    public DummyWindow(Context context) {
        super(context);
    }

    public void setWindowManager(WindowManager windowManager) {
        setWindowManager(windowManager, null, null);
    }
}
