/*
 * Turns a source bitmap into a server-processed one inside transform, which blocks the calling
 * thread while RxJava work runs on the io scheduler. When remotePath is empty or not yet in cache,
 * the bitmap is resized, saved as a JPEG and uploaded through S3TransferHelper to a path from
 * buildRemotePath, and UploadListener wakes the thread when the transfer ends. ImageApi is then
 * asked for the styled image for that path, and ImageLoader hands it to a BitmapTarget that stores
 * it, records remotePath in resultList and wakes the thread again. Both waits share lock and
 * signalled through awaitResult and notifyWaiter, and the failure paths also call notifyWaiter so
 * transform can return the source bitmap instead.
 */
package app.filter.age;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cs.bd.commerce.util.Machine;
import com.cs.bd.commerce.util.NetUtil;

import app.config2.DrawableIds;
import app.config2.LayoutIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.filter.item.FilterItem;
import app.image.ImageLoader;
import app.network2.ImageApi;
import app.network2.UrlSet;
import app.storage.StoragePaths;
import app.storage.s3.S3TransferHelper;
import app.util.BitmapSaver;
import app.util.DateUtil;
import app.util.FileHashUtil;
import app.toast.ToastUtil;
import app.subscribe.log.Logger;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AgeFilter extends FilterItem {

    public Context context;
    public Object lock = new Object();
    /** Set under lock by notifyWaiter, so a wake-up that comes before the wait is not lost. */
    public boolean signalled;
    /**
     * Built once by buildRemotePath and then reused by the upload, the image request, the cache
     * and resultList.
     */
    public String remotePath;
    /**
     * BitmapTarget appends remotePath here after each successful load; while it is empty, getKey
     * returns a fresh key on every call.
     */
    public List<String> resultList = new ArrayList<>();
    public String sourcePath;
    public String styleId;
    public Boolean faceDetect;
    /**
     * Holds remote paths whose upload reached COMPLETED; transform checks it to decide whether the
     * file must be uploaded again.
     */
    public UrlSet cache;

    public AgeFilter(Context context, int itemId, String name, String id,
                     String sourcePath, int fileSize,
                     String styleId, Boolean faceDetect, UrlSet cache) {
        super(itemId, name, fileSize);
        this.context = context;
        this.sourcePath = sourcePath;
        this.styleId = styleId;
        this.faceDetect = faceDetect;
        this.cache = cache;
        // The id string becomes the item's Uri; fileSize and name go to FilterItem.
        setUri(Uri.parse(id));
    }

    @Override
    public String getKey() {
        // the key keeps changing until a result has been added to resultList
        return resultList.isEmpty() ? getName() + System.currentTimeMillis() : getName();
    }

    @Override
    @SuppressLint("CheckResult")
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap sourceBitmap) {
        Logger.debug("AgeFilter", "Glide transform");
        Bitmap[] bitmaps = new Bitmap[1];

        // An upload is needed when no path was built yet, or a path exists but its upload never
        // completed, since only UploadListener's COMPLETED case adds it to cache.
        if (TextUtils.isEmpty(remotePath) || !cache.containsUrl(remotePath)) {
            Observable.just(sourceBitmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(bitmap -> {
                        // The shorter side is brought to about 800 px: 1600x1200 gives 800/1200 =
                        // 0.667 and about 1066x800, while 400x300 gives 2.67 and is enlarged to
                        // about 1066x800.
                        float mScale = 800f / (float) Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        // For 4000x3000, 800/3000 = 0.267 is raised to 0.5, so the result is
                        // 2000x1500 and not 1066x800.
                        if (mScale < 0.5f) { // the scale does not go below 0.5
                            mScale = 0.5f;
                        }
                        Logger.info("AgeFilter", "源文件height=" + sourceBitmap.getHeight());
                        Logger.info("AgeFilter", "源文件Width=" + sourceBitmap.getWidth());
                        Logger.info("AgeFilter", "scale=" + mScale);

                        return scaleBitmap(pool, sourceBitmap, mScale);
                    })
                    .map(newBitmap -> {
                        // The substring keeps the leading separator and the full file name, so
                        // "/dir/photo.png" is saved as "photo.png.jpg" in the temp folder; a
                        // sourcePath with no separator makes substring(-1) throw, which reaches
                        // the error consumer.
                        File savefile = new File(StoragePaths.obbDir
                                + File.separator
                                + StoragePaths.tmpMacaronDir
                                + sourcePath.substring(sourcePath.lastIndexOf(File.separator)) + ".jpg");
                        BitmapSaver.save(newBitmap, savefile.getPath(), 500);
                        return savefile;
                    })
                    .subscribe(file -> {
                        // 先检查网络连接与否
                        if (!NetUtil.isNetWorkAvailable(context)) {
                            showToast(context.getString(StringRes.age_network_error));
                            notifyWaiter();
                            return;
                        }

                        // A missing or empty file would give nothing to hash or upload, so the
                        // waiter is released at once.
                        if (file == null || !file.exists() || file.length() <= 0L) {
                            notifyWaiter();
                            return;
                        }

                        // The first four characters of the file hash become a folder in the remote
                        // path, but only when buildRemotePath has not built a path yet.
                        String prefix = FileHashUtil.hashFile(file).substring(0, 4);
                        S3TransferHelper.getInstance(context).upload(
                                buildRemotePath(prefix), file,
                                new UploadListener(this));
                    }, error -> {
                        Logger.info("AgeFilter", "Throwable=" + error.getMessage());
                        notifyWaiter();
                    });
            // Woken by UploadListener, by the checks above or by the error consumer.
            awaitResult();
        }
        // 上传至服务器返回结果
        ImageApi.INSTANCE.requestImage("https://files.example/" + remotePath, styleId, faceDetect)
                .subscribeOn(Schedulers.io())
                .map(imageBean -> {
                    Logger.info("AgeFilter", "resultMap下标=" + imageBean.getImage());
                    ImageLoader
                            .withContext(context)
                            .asBitmap()
                            .load(imageBean.getImage())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .dontTransform()
                            .into(new BitmapTarget(this,new ImageView(this.context), bitmaps));

                    return true;
                })
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean s) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.info("AgeFilter", "Throwable=" + ex.getMessage());
                        showToast(context.getString(StringRes.age_network_error));
                        notifyWaiter();
                    }
                });
        // The second wait ends when BitmapTarget loads or fails, or when the request errors;
        // bitmaps[0] stays null in the failure cases, so the source is returned.
        awaitResult();
        return bitmaps[0] != null ? bitmaps[0] : sourceBitmap;
    }

    /**
     * The cast truncates, so 1066.67 becomes 1066; fitCenter scales into that width and height.
     */
    public final Bitmap scaleBitmap(@NonNull BitmapPool pool, Bitmap sourceBitmap, float mScale) {
        return TransformationUtils.fitCenter(pool, sourceBitmap,
                (int) (sourceBitmap.getWidth() * mScale), (int) (sourceBitmap.getHeight() * mScale));
    }

    @Override
    public void release() {

    }

    /**
     * Later calls return the stored path and ignore prefix, e.g.
     * "material/<date>/<prefix>/<android id>/<8 random chars>.jpg".
     */
    public String buildRemotePath(String prefix) {
        if (TextUtils.isEmpty(remotePath)) {
            remotePath = "material"
                    + File.separator
                    + DateUtil.formatNow("yyyy-MM-dd")
                    + File.separator
                    + prefix
                    + File.separator
                    + Machine.getAndroidId(context)
                    + File.separator
                    + randomString(8)
                    + ".jpg";
        }
        return remotePath;
    }

    // blocks the calling thread until notifyWaiter() is called
    public final void awaitResult() {
        try {
            synchronized (lock) {
                // The loop guards against spurious wake-ups, and clearing the flag consumes the
                // signal so the second wait in transform needs a fresh notifyWaiter. An interrupt
                // ends the wait early and leaves signalled as it was.
                while (!signalled) {
                    lock.wait();
                }
                signalled = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void notifyWaiter() {
        synchronized (lock) {
            signalled = true;
            // notify wakes one thread waiting on lock; the flag keeps the signal if nobody waits
            // yet.
            lock.notify();
        }
    }

    public String randomString(int length) {
        Random random = new Random();
        String result = "";
        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal odds; nextInt(2) % 2 equals
            // nextInt(2).
            final String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 65 and 97 are 'A' and 'a', so adding 0..25 gives an upper- or lower-case letter,
                // e.g. 97 + 3 = 'd'.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                result += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                result += String.valueOf(random.nextInt(10));
            }
        }
        return result;
    }

    public final void showToast(String message) {
        // Moves the UI work to the main thread, so it can be called from the io threads used by
        // transform and UploadListener.
        Single.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    View view = LayoutInflater.from(context).inflate(LayoutIds.toast_age, null);
                    ImageView imageView = view.findViewById(ViewIds.iv_label);
                    imageView.setImageResource(DrawableIds.icon_toast_faceok2);
                    TextView tv = view.findViewById(ViewIds.tv_toast);
                    tv.setText(message);
                    ToastUtil.showViewToastWithGravity(view, Gravity.BOTTOM, 2000);
                });
    }
}
