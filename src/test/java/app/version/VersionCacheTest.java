/*
 * Checks that VersionCache keeps a saved body in the "version_cache" preferences with a "time"
 * stamp. getCachedVersion returns null when nothing is saved or when the stamp is more than
 * maxAgeSeconds old. The test backdates the stamp to one millisecond past the limit; with a
 * maxAgeSeconds of 14400 it would be set to now minus 14400001 ms.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCacheTest {

    @Test
    public void keepsTheBodyForFourHoursOnly() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(VersionCache.getCachedVersion(context));
        VersionCache.saveVersion(context, "{}");
        assertEquals("{}", VersionCache.getCachedVersion(context));
        // Overwrites the stamp that saveVersion wrote in the same file under the same key.
        context.getSharedPreferences("version_cache", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis() - VersionCache.maxAgeSeconds * 1000 - 1).apply();
        assertNull(VersionCache.getCachedVersion(context));
    }
}
