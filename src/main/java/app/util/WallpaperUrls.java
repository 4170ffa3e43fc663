/*
 * Builds remote and local file names for wallpapers and forwards like, click, unlock and download
 * queries to other components. Remote image URLs are a base URL plus a width suffix chosen from
 * screenWidths by the screen width, so the same suffix rule decides both the URL to fetch and the
 * local file looked up. Local paths are StoragePaths.wallpaperDir joined with the URL's last path
 * segment, separator included. A file counts as downloaded only when it exists with nonzero
 * length.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.unlock.ad.WallpaperUnlockAd;
import app.wallpaper.db.WallpaperClickDao;
import app.storage.StoragePaths;
import app.wallpaper.WallpaperDownloader;
import app.util.log.LogUtils;
import wallpaper.detail.like.LikeWallpaperPresenter;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.framework.base.BaseApplication;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public class WallpaperUrls {
    /**
     * Width buckets in ascending order; getWidthSuffix and getPreviewUrl pick the first one at
     * least as wide as the requested width, so the order matters.
     */
    public static final int[] screenWidths = new int[] {240, 320, 480, 540, 640, 720, 750, 960,
            1080, 1440, 2560, 2880};

    /**
     * Keeps the leading separator of the last segment, so ".../a/b.jpg" maps to wallpaperDir +
     * "/b.jpg"; empty input gives an empty string.
     */
    public static String getLocalFilePath(String downUrl) {
        String imageName = "";

        if (!TextUtils.isEmpty(downUrl)) {
            imageName = StoragePaths.wallpaperDir + downUrl.substring(downUrl.lastIndexOf(File.separator));
        }

        return imageName;
    }

    public static boolean isDownloadEnabled() {
        return true;
    }

    /**
     * Priority: a video URL as is; else downurl plus the width suffix; if still empty, preview
     * plus the suffix. For example, no video and downurl "x" on a 1000 px wide screen gives
     * "x_w1080.jpg". Null content gives an empty string.
     */
    public static String getContentUrl(Context context, ContentInfoBean contentInfo) {
        String mWallpaperUrl = "";
        if (contentInfo != null) {
            if (isDownloadEnabled()) {
                if (TextUtils.isEmpty(contentInfo.getVideoUrl())) {
                    if (!TextUtils.isEmpty(contentInfo.getDownurl())) {
                        mWallpaperUrl = contentInfo.getDownurl()
                                + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                    }
                } else {
                    mWallpaperUrl = contentInfo.getVideoUrl();
                }
                if (TextUtils.isEmpty(mWallpaperUrl)
                        && !TextUtils.isEmpty(contentInfo.getPreview())) {
                    mWallpaperUrl = contentInfo.getPreview()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
            } else {
                if (!TextUtils.isEmpty(contentInfo.getDownurl())) {
                    mWallpaperUrl = contentInfo.getDownurl()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
                if (TextUtils.isEmpty(mWallpaperUrl)
                        && !TextUtils.isEmpty(contentInfo.getPreview())) {
                    mWallpaperUrl = contentInfo.getPreview()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
            }
        }
        return mWallpaperUrl;
    }

    /**
     * Same priority as getContentUrl, using the WallpaperBean's video, download and preview
     * fields.
     */
    public static String getWallpaperUrl(Context context, WallpaperBean wallpaper) {
        String mWallpaperUrl = "";
        if (wallpaper != null) {
            if (isDownloadEnabled()) {
                if (TextUtils.isEmpty(wallpaper.getVideoUrl())) {
                    if (!TextUtils.isEmpty(wallpaper.getDownloadUrl())) {
                        mWallpaperUrl = wallpaper.getDownloadUrl()
                                + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                    }
                } else {
                    mWallpaperUrl = wallpaper.getVideoUrl();
                }
                if (TextUtils.isEmpty(mWallpaperUrl)
                        && !TextUtils.isEmpty(wallpaper.getPreview())) {
                    mWallpaperUrl = wallpaper.getPreview()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
            } else {
                if (!TextUtils.isEmpty(wallpaper.getDownloadUrl())) {
                    mWallpaperUrl = wallpaper.getDownloadUrl()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
                if (TextUtils.isEmpty(mWallpaperUrl)
                        && !TextUtils.isEmpty(wallpaper.getPreview())) {
                    mWallpaperUrl = wallpaper.getPreview()
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
            }
        }
        return mWallpaperUrl;
    }

    /**
     * Each like-related helper builds a new LikeWallpaperPresenter with an empty string and 0 for
     * its two extra arguments.
     */
    public static Single<List<WallpaperBean>> getWallpaperListObservable(Context context) {
        return new LikeWallpaperPresenter(context, "", 0).getLikeListObservable();
    }

    public static boolean isFileDownloaded(Context context, String fileUrl) {
        boolean result = false;
        // Needs its last separator past index 0. MP4 URLs and URLs already carrying a jpg_w or
        // png_w suffix map straight to their last segment; any other URL gets the current screen's
        // jpg suffix appended, so ".../b" on a 720 px screen looks for wallpaperDir +
        // "/b_w720.jpg".
        if (!TextUtils.isEmpty(fileUrl) && fileUrl.lastIndexOf(File.separator) > 0) {
            String localPath = "";
            if (fileUrl.endsWith("mp4")) {
                localPath =
                        StoragePaths.wallpaperDir + fileUrl.substring(fileUrl.lastIndexOf(File.separator));
            } else {
                if (fileUrl.contains("jpg_w") || fileUrl.contains("png_w")) {
                    localPath =
                            StoragePaths.wallpaperDir + fileUrl.substring(fileUrl.lastIndexOf(File.separator));
                } else {
                    localPath = StoragePaths.wallpaperDir
                            + fileUrl.substring(fileUrl.lastIndexOf(File.separator))
                            + getWidthSuffix(DisplayUtils.getScreenWidth(context), "jpg");
                }
            }

            File file = new File(localPath);
            result = file.exists() && file.length() > 0;
        }

        return result;
    }

    /**
     * Returns the first bucket at or above srcWidth: 1000 gives "_w1080.jpg" and 720 gives
     * "_w720.jpg". Widths above 2880 match nothing and fall back to "_w720" with the given type.
     */
    public static String getWidthSuffix(int srcWidth, String type) {
        String preWidth = "";
        for (int width : screenWidths) {
            if (srcWidth <= width) {
                preWidth = "_w" + width + "." + type;
                break;
            }
        }

        if (TextUtils.isEmpty(preWidth)) {
            preWidth = "_w" + 720 + "." + type;
        }

        return preWidth;
    }

    public static String getLocalPathForContent(Context context, ContentInfoBean contentInfoBean) {
        String imageUrl = "";
        if (contentInfoBean != null) {
            imageUrl = getContentUrl(context, contentInfoBean);
            return getLocalFilePath(imageUrl);
        }
        return "";
    }

    public static String getLocalPathForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return getLocalFilePath(url);
    }

    /**
     * Same bucket rule as getWidthSuffix but always with a .webp suffix; an empty url yields an
     * empty string, which is still logged.
     */
    public static String getPreviewUrl(String url, int w) {
        String mUrl = "";
        if (!TextUtils.isEmpty(url)) {
            for (int width : screenWidths) {
                if (w <= width) {
                    mUrl = url + "_w" + width + ".webp";
                    break;
                }
            }

            if (TextUtils.isEmpty(mUrl)) {
                mUrl = url + "_w" + 720 + ".webp";
            }
        }

        LogUtils.logTrace("HomeActivity", "width=" + w + "\n预览图url:" + mUrl);
        return mUrl;
    }

    /**
     * Click state goes through the WallpaperClickDao singleton bound to the application context,
     * as does wallpaperLikeAction below.
     */
    public static Single<Boolean> isWallpaperNew(int id) {
        return WallpaperClickDao.getInstance(BaseApplication.getApplication()).isNew(id);
    }

    public static Single<Boolean> isWallpaperCollected(@NonNull Context context, int id) {
        return new LikeWallpaperPresenter(context, "", 0).isWallpaperLikedObservable(id);
    }

    /**
     * Only asks a fresh LikeWallpaperPresenter to upload unsynced likes.
     */
    public static void clearCache(@NonNull Context context) {
        new LikeWallpaperPresenter(context, "", 0).uploadUnsyncedLikes();
    }

    /**
     * Returns true at once when WallpaperUnlockAd reports isUnlocked for the whole instance;
     * otherwise the per-id unlock query decides.
     */
    public static Single<Boolean> isWallpaperVideoLiked(Context context, int id) {
        if (isWallpaperCached(context)) {
            return Single.just(Boolean.TRUE);
        }
        return WallpaperUnlockAd.getInstance(context, 1).queryUnlocked(id);
    }

    public static boolean isWallpaperCached(Context context) {
        return WallpaperUnlockAd.getInstance(context, 1).isUnlocked();
    }

    public static Single<Boolean> wallpaperLikeAction(int id) {
        return WallpaperClickDao.getInstance(BaseApplication.getApplication()).markClicked(id);
    }

    /**
     * The name passed on keeps the leading separator and drops the extension: ".../b_w1080.jpg"
     * gives "/b_w1080".
     */
    public static Single<Uri> downloadAndSave(Context context, String downloadUrl) {
        String fullName = downloadUrl.substring(downloadUrl.lastIndexOf(File.separator));
        String name = fullName.substring(0, fullName.lastIndexOf('.'));
        return WallpaperDownloader.download(context, StoragePaths.wallpaperDir, name, downloadUrl);
    }

    /**
     * Looks for the file named by the last segment of getContentUrl's result; the first separator
     * must sit past index 0.
     */
    public static boolean isContentDownloaded(Context context, ContentInfoBean contentInfo) {
        if (contentInfo == null) {
            return false;
        }
        String downUrl = getContentUrl(context, contentInfo);
        if (!TextUtils.isEmpty(downUrl) && downUrl.indexOf(File.separator) > 0) {
            String name =
                    StoragePaths.wallpaperDir + downUrl.substring(downUrl.lastIndexOf(File.separator));
            File file = new File(name);
            if (file != null && file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isContentDownloaded for a WallpaperBean, through getWallpaperUrl.
     */
    public static boolean isWallpaperDownloaded(Context context, WallpaperBean wallpaper) {
        if (wallpaper == null) {
            return false;
        }
        String downUrl = getWallpaperUrl(context, wallpaper);
        if (!TextUtils.isEmpty(downUrl) && downUrl.indexOf(File.separator) > 0) {
            String name =
                    StoragePaths.wallpaperDir + downUrl.substring(downUrl.lastIndexOf(File.separator));
            File file = new File(name);
            if (file != null && file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the list to a LikeWallpaperPresenter's unlikeWallpapers and returns its result.
     */
    public static Single<Boolean> saveWallpapers(@NonNull Context context,
                                                     List<WallpaperBean> wallpapers) {
        return new LikeWallpaperPresenter(context, "", 0).unlikeWallpapers(wallpapers);
    }
}
