/*
 * Deletes regular files directly inside a directory last modified more than expiredDays
 * milliseconds ago, skipping subdirectories; the String overload wraps the path in a File.
 */
package app.cache.util;

import java.io.File;
import java.util.Date;

/**
 * 清理缓存
 */
public class FileCacheCleaner {
    /**
     * 指定文件夹，删除超过指定时长未修改的文件
     * @param dir 文件路径
     * @param expiredDays 过期时长（毫秒）
     * */
    public static void deleteFilesOlderThan(File dir, long expiredDays) {
        long now = new Date().getTime();
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    // Example: modified at 1000 with expiredDays 500, deleted once now exceeds
                    // 1500.
                    if (now > file.lastModified() + expiredDays) {
                        file.delete();
                    }
                }
            }
        }
    }

    public static void deleteFilesOlderThan(String filePath, long expiredDays) {
        File file = new File(filePath);
        deleteFilesOlderThan(file, expiredDays);
    }
}
