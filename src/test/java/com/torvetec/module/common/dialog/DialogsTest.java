/*
 * Shows the app's dialogs on a HostScreen and works them as a user would. The menu sheets pass
 * item codes to onItemClick, the alert hides its missing button and reports the other by view id,
 * the loading dialog cannot be dismissed by a touch outside, and the storage rationale opens the
 * app's settings page for a result. Every show and click is followed by idling the main looper,
 * because these dialogs are fragments and their showing and dismissing go through the fragment
 * manager.
 */
package com.torvetec.module.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.HostScreen;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import app.ui.dialog.WallpaperDetailDialogBuilder;
import app.ui.dialog.WallpaperMenuBuilder;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private HostScreen screen;

    @Before
    public void setUp() {
        // The base application field is pointed at Robolectric's application before the screen is
        // built.
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(HostScreen.class).setup().get();
    }

    /** Clicks a row of a shown sheet. */
    private static void pick(BottomSheetListDialog sheet, int position) {
        ListView list = sheet.getDialog().findViewById(R.id.dialog_list);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idleMainLooper();
    }

    @Test
    public void menuSheetsHandTheItemCodeToTheScreen() {
        BottomSheetListDialog menu = new WallpaperMenuBuilder().build(screen, screen, "menu");
        idleMainLooper();
        ListView list = menu.getDialog().findViewById(R.id.dialog_list);
        // The plain menu has four rows, and row 1 is the set-as-lock-screen entry.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(screen.getString(R.string.set_as_lockscreen), list.getAdapter().getItem(1));
        pick(menu, 1);
        // The sheet is gone from the fragment manager, since HostScreen cancels the dialog on each
        // click.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("menu"));

        // The three picks append their codes in order: the plain menu's row 1, the wallpaper-mode
        // menu's row 1, then the edit sheet's row 1.
        BottomSheetListDialog wallpaperMode = new WallpaperMenuBuilder().setWallpaperMode(true).build(screen, screen, "menu");
        idleMainLooper();
        pick(wallpaperMode, 1);
        BottomSheetListDialog edit = new WallpaperDetailDialogBuilder().create(screen, screen, "edit");
        idleMainLooper();
        pick(edit, 1);
        assertEquals(Arrays.asList(27, 24, 31), screen.clicks);
    }

    @Test
    public void alertHidesTheMissingButtonAndReportsTheOtherById() {
        CommonAlertDialog alert = new CommonAlertDialog.Builder().setMessage("Delete?").setPositiveText("OK")
                .show(screen, "alert");
        idleMainLooper();
        View view = alert.getView();
        // With no negative text set, both the negative button and the space beside it are gone.
        assertEquals(View.GONE, view.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.dialog_space).getVisibility());
        view.findViewById(R.id.dialog_positive).performClick();
        idleMainLooper();
        // The alert reports the clicked button's view id as the type, and the click also closes
        // it.
        assertEquals(Collections.singletonList(R.id.dialog_positive), screen.clicks);
        assertFalse(alert.isShowing());
    }

    @Test
    public void loadingDialogIgnoresTouchesOutside() {
        LoadingDialog loading = new LoadingDialog();
        loading.showInOrder(screen);
        idleMainLooper();
        assertFalse(shadowOf(loading.getDialog()).isCancelableOnTouchOutside());
        // After cancel and an idle, the fragment no longer holds a dialog.
        loading.cancel();
        idleMainLooper();
        assertNull(loading.getDialog());
    }

    @Test
    public void rationaleOpensTheAppSettingsPage() {
        StoragePermissionRationaleDialog rationale = new StoragePermissionRationaleDialog();
        rationale.setTitle("Storage");
        rationale.showInOrder(screen);
        idleMainLooper();
        // The settings button on the rationale starts the app's details page for a result.
        rationale.getView().findViewById(R.id.permission_rationale_setting).performClick();
        idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The started intent carries this request code, the application-details action and a
        // package: URI built from the app's package name.
        assertEquals(12679, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), started.intent.getDataString());
        assertFalse(rationale.isShowing());
    }
}
