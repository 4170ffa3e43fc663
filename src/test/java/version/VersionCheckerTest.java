package version;

import static host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.version.VersionCache;
import stub.server.StubServer;
import version.dialog.VersionInfoDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    /** version-check: "Check update" asks the server, then shows the update dialog for a newer version. */
    @Test
    public void checkUpdateShowsDialogForNewerVersion() {
        StubServer.start();
        VersionChecker.currentInfo = null;
        VersionChecker.checking = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionChecker.checkUpdate(activity, "2");
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionInfoDialog);
        assertEquals(999, VersionChecker.getCurrentInfo().versionCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(VersionChecker.checking);
    }

    /** version-check: the automatic check shows the update dialog even when the reply's extra is not JSON. */
    @Test
    public void autoCheckShowsDialogWhenExtraIsNotJson() throws Exception {
        StubServer.start();
        VersionChecker.currentInfo = null;
        VersionChecker.checking = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A newer-version reply with an empty extra, as the app keeps the server's reply in its version cache.
        VersionCache.saveVersion(activity, new JSONObject().put("version_name", "9.9.9").put("version_number", 999)
                .put("suggest", 1).put("update_log", "Fixes").put("extra", "").toString());
        VersionChecker.autoCheck(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionInfoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
