/*
 * Presents a bottom sheet of wallpaper actions and forwards each tap to a listener set by the
 * caller, passing the dialog itself so the handler can act on it. The window is stretched to fill
 * the screen. The lock-screen and both-screens options are made visible and given handlers only on
 * API level N and above; on older releases those two views keep whatever visibility the layout
 * gives them and have no click handler.
 */
package com.torvetec.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.res.ui.common.LayoutIds;
import app.res.ui.common.ViewIds;

public class SetWallpaperDialog extends BottomSheetDialog {

    /**
     * Callbacks for the four actions; each receives this dialog.
     */
    public interface WallpaperListener {
        void onSetBothScreens(Dialog dialog);
        void onSetLockscreen(Dialog dialog);
        void onSetHomescreen(Dialog dialog);
        void onSavePhoto(Dialog dialog);
    }

    /**
     * Set by the caller after construction; while it is null, taps do nothing, because every
     * handler checks it first.
     */
    public WallpaperListener listener;

    /**
     * Protected, so instances come from subclasses or code in this package.
     */
    protected SetWallpaperDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_set_wallpapaer);
        // Setting the size after setContentView and only when a window exists avoids acting on a
        // missing window.
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById(ViewIds.wallpaper_set_lockscreen).setVisibility(View.VISIBLE);
            findViewById(ViewIds.wallpaper_set_as_both).setVisibility(View.VISIBLE);

            findViewById(ViewIds.wallpaper_set_as_both).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onSetBothScreens(SetWallpaperDialog.this);
                    }
                }
            });

            findViewById(ViewIds.wallpaper_set_lockscreen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onSetLockscreen(SetWallpaperDialog.this);
                    }
                }
            });
        }

        findViewById(ViewIds.wallpaper_set_homescreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSetHomescreen(SetWallpaperDialog.this);
                }
            }
        });

        findViewById(ViewIds.wallpaper_save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSavePhoto(SetWallpaperDialog.this);
                }
            }
        });
    }

}
