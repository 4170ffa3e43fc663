/*
 * Checks two launch paths in PackageUtils. openGooglePlayOrUrl starts the market URI aimed at the
 * Play Store package. With a forced-upgrade flag and a replacement URL saved in VersionPrefs,
 * openMarketOrUrl starts the replacement URL with no package set. Each getNextStartedActivity call
 * takes the next intent that was started.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import version.VersionPrefs;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void opensThePlayStoreOrFallsBackToTheWeb() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PackageUtils.openGooglePlayOrUrl(app, "market://details?id=x", "https://example.org/x"));
        Intent market = shadowOf(app).getNextStartedActivity();
        // The intent is restricted to the Play Store package, so only that app can handle it.
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://details?id=x", market.getDataString());

        // Without Play installed, a forced upgrade goes to the replacement address.
        VersionPrefs prefs = new VersionPrefs(app);
        // Writes the upgrade flag under its raw key.
        prefs.putBoolean("key_version_is_upgrade", true);
        prefs.setForceUpgradeReplaceUrl("https://example.org/apk");
        assertTrue(PackageUtils.openMarketOrUrl(app, "market://details?id=x", "https://example.org/x"));
        Intent replacement = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/apk", replacement.getDataString());
        // No package is set, so any app that handles the URL can open it.
        assertEquals(null, replacement.getPackage());
    }
}
