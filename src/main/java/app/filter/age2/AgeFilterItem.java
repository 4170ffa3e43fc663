/*
 * Produces an aged version of a photo inside a Glide transformation by blocking the calling thread
 * on remote work. When the model has no stored info for the requested age, the bitmap is scaled,
 * saved as a JPEG and uploaded, and the thread waits until the upload listener or the subscriber
 * wakes it. It then asks the model for result strings, loads each one through Glide with a
 * fallback filter, and waits again until AgeImageTarget or the error path wakes it. The lock, the
 * signalled flag, remoteKey and resultKeys are the state these callbacks share with the blocked
 * thread.
 */
package app.filter.age2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.commerce.util.NetUtil;
import com.torvetec.module.photoedit.filter.processor.age.AgeModel;
import com.torvetec.module.photoedit.filter.processor.age.S3InfoBean;

import app.subscribe.log.Logger;
import app.config2.DrawableIds;
import app.config2.LayoutIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.filter.item.DefaultFilterItem;
import app.filter.item.FilterItem;
import app.filter.item.FilterItemTransform;
import app.filter.item.GpuImageFilterItem;
import app.image.ImageLoader;
import app.storage.StoragePaths;
import app.storage.s3.S3TransferHelper;
import app.toast.ToastUtil;
import app.util.BitmapSaver;
import app.util.DateUtil;

import io.reactivex.Single;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AgeFilterItem extends FilterItem {

    /**
     * Only the part from its last separator onward is used, to name the temporary upload file.
     */
    public String sourcePath;
    public int age;
    public Context context;
    /**
     * Written by buildRemotePath just before an upload and read by AgeUploadListener on
     * completion. transform reuses it when the model already has info for this age.
     */
    public String remoteKey;
    /**
     * These filters are applied to each downloaded result. fallbackFilter is tried first, then
     * fallbackItem; with neither, a DefaultFilterItem returns the result unchanged.
     */
    public FilterItem fallbackItem;
    public FilterItem fallbackFilter;
    public AgeModel ageModel;
    /**
     * Holds the strings emitted by getOldImage, each appended before its load starts. While this
     * list is empty, getKey returns a key that changes on every call.
     */
    public List<String> resultKeys = new ArrayList<>();
    public Object lock = new Object();
    /** Set under lock by wakeUp, so a wake-up that comes before the wait is not lost. */
    public boolean signalled;

    public AgeFilterItem(Context context, int id, String name, int age, String uri,
                         String sourcePath, int index, AgeModel ageModel) {
        super(id, name, index);
        this.context = context;
        this.age = age;
        this.sourcePath = sourcePath;
        setUri(Uri.parse(uri));
        this.ageModel = ageModel;
    }

    /**
     * Wraps the given GPU filter so that it is applied to the aged result downloaded later.
     */
    public AgeFilterItem(Context context, int id, String name, int age, GPUImageFilter filter,
                         String uri, String sourcePath, int index, AgeModel ageModel) {
        super(id, name, index);
        this.age = age;
        this.context = context;
        this.sourcePath = sourcePath;
        setUri(Uri.parse(uri));
        fallbackFilter = new GpuImageFilterItem(context, id, name, filter);
        this.ageModel = ageModel;
    }

    @Override
    public void release() {

    }

    @Override
    public String getKey() {
        // The timestamp makes each key unique until a result exists, so FilterItemTransform's
        // equality and cache key never match an earlier run and Glide calls transform again. After
        // that the key is name plus age, e.g. name "Old" with age 60 gives "Old60".
        if (resultKeys.isEmpty()) {
            return getName() + age + System.currentTimeMillis();
        }
        return getName() + age;
    }

    /**
     * 变老转换逻辑
     *
     * @param pool   Glide的bitmap池
     * @param bitmap 需要转换的图片
     */
    @SuppressLint("CheckResult")
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap) {
        Logger.debug("AgeFilter", "Glide transform");
        // Age 0 leaves the image as it is, and a null ageModel falls through to the same result
        // below.
        if (age == 0) {
            return bitmap;
        }
        if (ageModel != null) {
            // AgeImageTarget fills this list before it wakes this thread.
            final List<Bitmap> resultBitmaps = new ArrayList<>();
            // Collects the scaled size here and the key and hash from the upload listener, then
            // goes to getOldImage.
            final S3InfoBean bean = new S3InfoBean();
            //如果没有该年龄的老照片，则会先上传图片获取老照片
            if (!ageModel.hasS3Info(age)) {
                // This branch runs only when the model has no stored info for this age. It ends in
                // waitForLock until the upload listener, or the subscriber when no upload starts,
                // wakes it.
                final Bitmap cacheBitmap = bitmap;
                Observable.just(bitmap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        //对图片进行缩放
                        .map(bitmap1 -> {
                            // Both branches divide by the shorter side, so the shorter side is
                            // brought to 800 pixels. For example, 1600x1200 gives 800/1200 ≈ 0.667
                            // and a 1066x800 bitmap, while a 600-pixel short side gives 1.333,
                            // which enlarges the image.
                            float scale = 800f
                                    / (cacheBitmap.getWidth() > cacheBitmap.getHeight()
                                    ? Math.min(cacheBitmap.getHeight(), cacheBitmap.getHeight())
                                    : Math.min(cacheBitmap.getWidth(), cacheBitmap.getHeight()));
                            // Caps the shrinking: a 2000-pixel short side would give 0.4, which is
                            // raised to 0.5, so that side becomes 1000 pixels.
                            if (scale < 0.5f) {
                                scale = 0.5f;
                            }
                            Logger.info("AgeFilter", "源文件height=" + cacheBitmap.getHeight());
                            Logger.info("AgeFilter", "源文件Width=" + cacheBitmap.getWidth());
                            Logger.info("AgeFilter", "scale=" + scale);
                            // The size is recorded with the same truncation that resizeBitmap
                            // passes as its target size.
                            bean.setImage_width((int) (cacheBitmap.getWidth() * scale));
                            bean.setImage_height((int) (cacheBitmap.getHeight() * scale));
                            return resizeBitmap(pool, cacheBitmap, scale);
                        })
                        //然后压缩成文件，方便传到服务器
                        .map(bitmap1 -> {
                            // A sourcePath of "/dir/photo.png" yields tmpOldDir plus
                            // "/photo.png.jpg". A path with no separator makes substring(-1)
                            // throw; that reaches the error callback, which wakes the waiter.
                            File compressedFile = new File(StoragePaths.obbDir + File.separator
                                    + StoragePaths.tmpOldDir +
                                    sourcePath.substring(sourcePath.lastIndexOf(File.separator))
                                    + ".jpg");
                            BitmapSaver.save(bitmap1, compressedFile.getPath(), 1024);
                            return compressedFile;
                        })
                        .subscribe(cacheFile -> {
                            // Each early exit calls wakeUp, because the thread below waits until
                            // someone does.
                            if (!NetUtil.isNetWorkAvailable(context)) {
                                showToast(context.getString(StringRes.age_network_error));
                                wakeUp();
                                return;
                            }
                            // buildRemotePath sets remoteKey before the listener exists, and the
                            // listener copies it into bean on completion.
                            if (cacheFile != null && cacheFile.exists()
                                    && cacheFile.length() > 0) {
                                //上传文件
                                S3TransferHelper.getInstance(context).upload(
                                        buildRemotePath(), cacheFile,
                                        new AgeUploadListener(AgeFilterItem.this, bean,
                                                cacheFile));
                            } else {
                                wakeUp();
                            }
                        }, throwable -> {
                            Logger.debug("AgeFilter", "compress error:" + throwable.getMessage());
                            wakeUp();
                        });
                // Blocks until the subscriber or AgeUploadListener calls wakeUp. Only after that
                // is bean complete for getOldImage.
                waitForLock();
            } else {
                // The model already holds info for this age, so the key from the last upload is
                // reused without uploading again.
                bean.setKey(remoteKey);
            }
            Observable<String> s3InfoBeanFlowable = ageModel.getOldImage(bean, age);
            // With no stream there is nothing to wait for, and the original bitmap is returned.
            if (s3InfoBeanFlowable != null) {
                s3InfoBeanFlowable
                        .map(s -> {
                            // Added before the load, so getKey becomes stable and AgeImageTarget
                            // can log the index of this key.
                            resultKeys.add(s);
                            FilterItem filterItem = AgeFilterItem.this.fallbackFilter != null
                                    ? AgeFilterItem.this.fallbackFilter
                                    : (AgeFilterItem.this.fallbackItem != null
                                    ? AgeFilterItem.this.fallbackItem :
                                    new DefaultFilterItem(AgeFilterItem.this.context));
                            // Integer.MIN_VALUE is Glide's original-size marker, so the new
                            // ImageView is never measured. dontTransform clears other
                            // transformations, so only the fallback filter runs on the download.
                            ImageLoader.withContext(context)
                                    .asBitmap()
                                    .load(s)
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .dontTransform()
                                    .transform(new FilterItemTransform(filterItem))
                                    .into(new AgeImageTarget(AgeFilterItem.this,
                                            new ImageView(AgeFilterItem.this.context), s,
                                            resultBitmaps));
                            return true;
                        })
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                Logger.debug("AgeFilter", "变老图片onSubscribe:");
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Logger.debug("AgeFilter", "变老图片onNext:" + aBoolean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.debug("AgeFilter", "变老图片onRrror:" + e.getMessage());
                                // Errors are told apart by their message text. A message equal to
                                // the too-many-faces string shows that text, and any other shows
                                // the face-detection failure text.
                                if (!getContext(AgeFilterItem.this).getString(StringRes.age_too_much_face)
                                        .equals(e.getMessage())) {
                                    showErrorToast(AgeFilterItem.this,
                                            getContext(AgeFilterItem.this).getString(StringRes.age_face_detact_fail));
                                } else {
                                    showErrorToast(AgeFilterItem.this,
                                            getContext(AgeFilterItem.this).getString(StringRes.age_too_much_face));
                                }
                                unlock(AgeFilterItem.this);
                            }

                            @Override
                            public void onComplete() {
                                Logger.debug("AgeFilter", "变老图片onComplete:");
                            }
                        });
                // Woken by AgeImageTarget after a load succeeds or fails, or by onError above.
                waitForLock();
            }
            // Returns the copy that AgeImageTarget made, or the input when no load succeeded.
            if (!resultBitmaps.isEmpty()) {
                return resultBitmaps.get(0);
            } else {
                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * fitCenter keeps the aspect ratio within the scaled width and height and takes its bitmap
     * from the Glide pool.
     */
    public final Bitmap resizeBitmap(@NonNull BitmapPool pool, Bitmap bitmap, float scale) {
        return TransformationUtils.fitCenter(pool, bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale));
    }

    /**
     * 使用时间 + 机器码 + 随机数生成的文件名
     */
    public String buildRemotePath() {
        // Each call builds a new path from today's date, the device id, the current millis and
        // seven random letters or digits, and stores it in remoteKey as a side effect.
        String remotePath = "image" + File.separator
                + "face" + File.separator
                + DateUtil.formatNow("yyyyMMdd") + File.separator
                + Machine.getAndroidId(context) + File.separator
                + System.currentTimeMillis() + randomString(7) + ".jpg";
        remoteKey = remotePath;
        return remoteKey;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns once wakeUp has been called, before or during the wait. An interrupt is printed and
     * treated like a wake-up.
     */
    public final void waitForLock() {
        try {
            synchronized (lock) {
                while (!signalled) {
                    lock.wait();
                }
                // Consumes the signal so the next wait blocks again; each waitForLock in transform
                // needs its own wakeUp.
                signalled = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wakes one thread waiting on lock. If no thread is waiting yet, the next wait returns at once.
     */
    public final void wakeUp() {
        synchronized (lock) {
            signalled = true;
            lock.notify();
        }
    }

    public final void showToast(final String message) {
        // Moves to the main thread, because callers such as transform may run on a background
        // thread.
        Single.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    LayoutInflater toastInflater = LayoutInflater.from(context);
                    View toastView = toastInflater.inflate(LayoutIds.toast_age, null);
                    ImageView imageView = toastView.findViewById(ViewIds.iv_label);
                    imageView.setImageResource(DrawableIds.icon_toast_faceok2);
                    TextView toastText = toastView.findViewById(ViewIds.tv_toast);
                    toastText.setText(message);
                    ToastUtil.showViewToastWithGravity(toastView, Gravity.BOTTOM, 2000);
                });
    }

    public String randomString(int length) {
        StringBuilder strBuilder = new StringBuilder();
        Random random = new Random();
        String charOrNum;
        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal chance; nextInt(2) % 2 is just
            // nextInt(2).
            charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) // 字符串
            {
                // 输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                strBuilder.append((char) (random.nextInt(26) + temp));
            } else if ("num".equalsIgnoreCase(charOrNum)) // 数字
            {
                strBuilder.append(String.valueOf(random.nextInt(10)));
            }
        }
        return strBuilder.toString();
    }

    /**
     * Static accessors through which AgeImageTarget and AgeUploadListener reach this item's
     * context, keys, toast and lock.
     */
    public static Context getContext(AgeFilterItem ageFilterItem) {
        return ageFilterItem.context;
    }

    public static void showErrorToast(AgeFilterItem ageFilterItem, String message) {
        ageFilterItem.showToast(message);
    }

    public static List getResultKeys(AgeFilterItem ageFilterItem) {
        return ageFilterItem.resultKeys;
    }

    public static String getRemoteKey(AgeFilterItem ageFilterItem) {
        return ageFilterItem.remoteKey;
    }

    public static void unlock(AgeFilterItem ageFilterItem) {
        ageFilterItem.wakeUp();
    }

}
