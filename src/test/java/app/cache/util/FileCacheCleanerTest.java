/*
 * Checks the age-based cleaner on a real temporary directory that holds an old file, a fresh file
 * and an old file inside a subfolder, using a two-hour limit.
 */
package app.cache.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileCacheCleanerTest {

    /** Only direct child files older than the age go; newer files and folders stay. */
    @Test
    public void deletesOnlyOldDirectFiles() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        File old = new File(dir, "old.jpg");
        File fresh = new File(dir, "fresh.jpg");
        File sub = new File(dir, "sub");
        File inner = new File(sub, "inner.jpg");
        sub.mkdir();
        for (File f : new File[]{old, fresh, inner}) {
            assertTrue(f.createNewFile());
        }
        long hour = 3600 * 1000L;
        // Three hours back is past the two-hour limit, while the fresh file keeps its creation
        // time and so stays younger than the limit.
        old.setLastModified(System.currentTimeMillis() - 3 * hour);
        inner.setLastModified(System.currentTimeMillis() - 3 * hour);
        FileCacheCleaner.deleteFilesOlderThan(dir.getPath(), 2 * hour);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertTrue(inner.exists());
    }
}
