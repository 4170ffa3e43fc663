/*
 * A Glide Key that pairs a source URL with a target folder, so two keys for one URL but different
 * folders count as the same key, and the folder only travels along for code that reads
 * getCacheFolder.
 */
package app.cache.disk;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 包装远程URL和所需要的缓存目录的key; 摘要、equals和hashCode只取决于远程URL
 */
public class DiskCacheKey implements Key {

    public String originUrl;
    public String cacheFolder;

    public DiskCacheKey(String originUrl, String cacheFolder) {
        this.originUrl = originUrl;
        this.cacheFolder = cacheFolder;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
         // Glide hashes these UTF-8 bytes into the cache entry name; a null originUrl throws
         // NullPointerException here, although equals and hashCode accept null.
         messageDigest.update(originUrl.getBytes(Charset.forName("UTF-8")));
    }

    public String getCacheFolder() {
        return cacheFolder;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal, even with the same URL.
        if (o == null || DiskCacheKey.class != o.getClass()) {
            return false;
        }

        DiskCacheKey that = (DiskCacheKey) o;

        return originUrl != null ? originUrl.equals(that.originUrl) : that.originUrl == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null URL, which matches equals treating two null URLs as equal.
        return originUrl != null ? originUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DiskCacheResources{" +
                "originUrl=" + originUrl +
                ", cacheFold=" + cacheFolder + "}";
    }
}
