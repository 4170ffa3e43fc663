/*
 * Produces an aged cartoon of a photo inside Glide's transform, blocking that call while two
 * remote steps finish. transform scales the bitmap, detects faces locally, saves a JPEG and
 * uploads it to S3 under getSavePath(). It then sends the upload details and the first face's
 * attributes to CartoonReportRequest. S3UploadListener, CartoonResultHandler and
 * CartoonImageTarget wake the blocked thread through notifyWaiter; CartoonImageTarget also puts
 * the downloaded cartoon in the shared bitmaps array. Each waitForSignal returns after one
 * notifyWaiter and consumes it.
 */
package app.feature.age;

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
import com.velvotec.bean.FaceFeatures;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.photoedit.cartoon.bean.CartoonParam;
import com.torvetec.module.photoedit.filter.processor.age.S3InfoBean;

import app.subscribe.log.Logger;
import app.face.FaceDetector;
import app.storage.s3.S3TransferHelper;
import app.storage.StoragePaths;
import app.util.BitmapSaver;
import app.util.DateUtil;
import app.toast.ToastUtil;
import app.config2.DrawableIds;
import app.config2.LayoutIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.cartoon.CartoonReportRequest;
import app.network2.UrlSet;
import app.filter.item.FilterItem;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AgeFilter extends FilterItem {
    public Context context;
    public String originalPath;
    public String bannerHref;
    /**
     * An entry is added when a cartoon bitmap arrives. While the list is empty, getKey returns a
     * time-stamped key.
     */
    public List<String> resultPaths = new ArrayList<>();
    public Object lock = new Object();
    /** Set under lock by notifyWaiter, so a wake-up that comes before the wait is not lost. */
    public boolean signalled;

    /**
     * 上传接口
     */
    public CartoonReportRequest uploader;
    public UrlSet faceProcessor;
    public String savePath;


    /**
     * resultPath is stored as bannerHref, which goes to generateReport and must parse as an int in
     * buildCartoonParam.
     */
    public AgeFilter(Context mContext, int id, String name, String assetPath, String originalPath, int order, String resultPath, UrlSet urlSet) {
        super(id, name, order);
        context = mContext;
        this.originalPath = originalPath;
        bannerHref = resultPath;
        faceProcessor = urlSet;
        uploader = new CartoonReportRequest(mContext);

        setUri(Uri.parse(assetPath));
    }

    /**
     * The flag is set before notify, both under lock, so a waitForSignal that starts later still
     * returns at once.
     */
    public final void notifyWaiter() {
        synchronized (lock) {
            signalled = true;
            lock.notify();
        }
    }

    /**
     * Until a result path is recorded, the key includes the current millis and differs on each
     * call. After that it is just the name.
     */
    @Override
    public String getKey() {
        return resultPaths.isEmpty() ? getName() + System.currentTimeMillis() : getName();
    }

    @Override
    @SuppressLint("CheckResult")
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap toTransform) {
        Logger.debug("AgeFilter", "Glide transform");
        // A one-slot array shared with CartoonResultHandler and CartoonImageTarget so they can
        // hand the cartoon bitmap back to this thread.
        Bitmap[] bitmaps = new Bitmap[1];
        // Filled across threads: the scaled size here, then the S3 key, etag and tag in
        // S3UploadListener, before it goes out with the report.
        S3InfoBean bean = new S3InfoBean();
        ArrayList<FaceFeatures[]> faceFeatures = new ArrayList<>();
        // When the URL set already holds the path, faceFeatures stays empty, so the else branch
        // below shows the failure toast and returns the input.
        if (!faceProcessor.containsUrl(getSavePath())) {
            //先检测人脸
            Observable.just(toTransform)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(bitmap -> {
                        //先将bitmap压缩
                        float scale = 800f / Math.min(toTransform.getWidth(), toTransform.getHeight());
                        // The shorter side is scaled to 800 px, but the factor never drops below
                        // 0.5. 1600x1200 gives 0.667 and 1066x800; 4000x3000 gives 0.267, raised
                        // to 0.5 for 2000x1500; 400x300 is enlarged to 1066x800.
                        scale = scale < 0.5 ? 0.5f : scale;
                        Logger.info("AgeFilter", "源文件height=" + toTransform.getHeight());
                        Logger.info("AgeFilter", "源文件Width=" + toTransform.getWidth());
                        Logger.info("AgeFilter", "scale=" + scale);
                        bean.setImage_width((int) (toTransform.getWidth() * scale));
                        bean.setImage_height((int) (toTransform.getHeight() * scale));
                        return scaleBitmap(pool, toTransform, scale);
                    })
                    .map(scaleBitmap -> {
                        FaceFeatures[] faceFeaturesSource = detectFaces(scaleBitmap);
                        faceFeatures.add(faceFeaturesSource);
                        // The file name is originalPath's last segment, separator included, plus
                        // .jpg, so a.png becomes a.png.jpg. The faces are saved to the outer list
                        // first because this step's result is the file.
                        File file = new File(StoragePaths.obbDir + File.separator + StoragePaths.tmpOldDir + originalPath.substring(originalPath.lastIndexOf(File.separator)) + ".jpg");
                        BitmapSaver.save(scaleBitmap, file.getPath(), 500);
                        return file;
                    })
                    .subscribe(file -> {
                        // Each early exit still signals, otherwise waitForSignal below would never
                        // return.
                        if (!NetUtil.isNetWorkAvailable(context)) {
                            showToast(context.getString(StringRes.age_network_error));
                            notifyWaiter();
                            return;
                        }
                        if (file == null || !file.exists() || file.length() <= 0) {
                            notifyWaiter();
                            return;
                        }
                        // The listener signals on completion, on WAITING_FOR_NETWORK and on error.
                        S3TransferHelper.getInstance(context).upload(getSavePath(), file,
                                new S3UploadListener(AgeFilter.this, bean, file)
                        );
                    }, throwable -> notifyWaiter());
            waitForSignal();
        }
        // Continues only when detection ran and found at least one face, and only the first face
        // is used.
        if (faceFeatures.size() != 0 && faceFeatures.get(0) != null && faceFeatures.get(0).length != 0) {
            CartoonParam cartoonParam = buildCartoonParam(faceFeatures.get(0)[0]);
            // For non-success statuses, CartoonResultHandler signals directly; on success it
            // signals through CartoonImageTarget. onError covers a failed request.
            uploader.generateReport(bannerHref, bean, cartoonParam)
                    .subscribeOn(Schedulers.io())
                    .map(new CartoonResultHandler(this, bitmaps))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(context.getString(StringRes.age_face_detact_fail));
                            notifyWaiter();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // bitmaps[0] stays null when the load fails or the status is not SUCCESS, so the input
            // is returned unchanged.
            waitForSignal();
            return bitmaps[0] != null ? bitmaps[0] : toTransform;
        } else {
            showToast(context.getString(StringRes.age_face_detact_fail));
            return toTransform;
        }

    }

    public final Bitmap scaleBitmap(@NonNull BitmapPool pool, Bitmap toTransform, float scale) {
        return TransformationUtils.fitCenter(pool, toTransform, (int) (toTransform.getWidth() * scale), (int) (toTransform.getHeight() * scale));
    }

    /**
     * Assumes four bytes per pixel and drops every fourth byte, giving packed three-byte pixels
     * for FaceDetector. A 1066x800 bitmap gives 3,411,200 bytes in and 2,558,400 out.
     */
    public FaceFeatures[] detectFaces(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buf);
        byte[] rgba = buf.array();
        byte[] rgb = new byte[rgba.length / 4 * 3];
        for (int i = 0, p = 0; i < rgba.length / 4; i++, p += 3) {
            rgb[p] = rgba[4 * i];
            rgb[p + 1] = rgba[4 * i + 1];
            rgb[p + 2] = rgba[4 * i + 2];
        }
        return FaceDetector.detect(rgb, width, height);
    }


    public final CartoonParam buildCartoonParam(FaceFeatures faceFeature) {
        String sex = (faceFeature.getGender() == FaceFeatures.Gender.Female ? "F" : "M");
        // Whites map to 1, Black to 5, Asian to 2, Indian to 7, and any other race to 6. Gender is
        // F only for Female.
        int ethnicity = faceFeature.getRace() == FaceFeatures.Race.Whites ? 1 : (faceFeature.getRace() == FaceFeatures.Race.Black ? 5 : (faceFeature.getRace() == FaceFeatures.Race.Asian ? 2 : (faceFeature.getRace() == FaceFeatures.Race.Indian ? 7 : 6)));
        int childFlag = faceFeature.getAge() < 18 ? 1 : 0;
        Logger.debug("AgeFilter", "mBannerHref:" + bannerHref + " gender:" + sex + " ethnicity:" + ethnicity + " child_flag:" + childFlag);
        // Integer.valueOf throws NumberFormatException out of transform if bannerHref is not a
        // decimal int.
        return new CartoonParam(Integer.valueOf(bannerHref), sex, ethnicity, childFlag);
    }

    public String getSavePath() {
        // image/cartoon/report/日期/AndroidId/AndroidId/毫秒时间戳+随机串.jpg
        if (TextUtils.isEmpty(savePath)) {
            // Built once and cached, so the upload key, the bean key and the entry added to
            // resultPaths are identical. The extra plus before the millis is unary and leaves the
            // value unchanged.
            savePath = "image/cartoon/report" + File.separator +
                    DateUtil.formatNow("yyyyMMdd") + File.separator +
                    Machine.getAndroidId(BaseApplication.getApplication()) + File.separator +
                    Machine.getAndroidId(context) + File.separator +
                    +System.currentTimeMillis() + randomString(8) + ".jpg";
        }
        return savePath;
    }

    /**
     * Loops past wake-ups that carry no signal, then clears the flag so the next wait needs a new
     * notifyWaiter.
     */
    public final void waitForSignal() {
        try {
            synchronized (lock) {
                while (!signalled) {
                    lock.wait();
                }
                signalled = false;
            }
        } catch (InterruptedException e) {
            // On interrupt this returns without clearing signalled, and transform carries on as if
            // woken.
            e.printStackTrace();
        }
    }

    /**
     * 自定义字母和数字范围内的随机数
     *
     * @param randomLength 随机数的长度
     * @return 自定义字母和数字范围内的随机数
     */
    public String randomString(int randomLength) {
        String randomString = "";
        Random random = new Random();
        for (int i = 0; i < randomLength; i++) {
            // Each character is a digit or a letter with even odds. A letter is drawn from A-Z (65
            // plus 0..25) or a-z (97 plus 0..25), again with even odds.
            String charOrNum = ((random.nextInt(2) % 2) == 0) ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = ((random.nextInt(2) % 2) == 0) ? 65 : 97;
                randomString += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                randomString += String.valueOf(random.nextInt(10));
            }
        }
        return randomString;
    }

    @Override
    public void release() {
    }

    public final void showToast(String s) {
        // Moves to the main thread to inflate and show the toast view. The icon is always
        // icon_toast_faceok2, and 2000 is passed to ToastUtil as the duration.
        Single.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    View view = LayoutInflater.from(context).inflate(LayoutIds.toast_age, null);
                    ImageView ivLabel = view.findViewById(ViewIds.iv_label);
                    ivLabel.setImageResource(DrawableIds.icon_toast_faceok2);
                    TextView textView = view.findViewById(ViewIds.tv_toast);
                    textView.setText(s);
                    ToastUtil.showViewToastWithGravity(view, Gravity.BOTTOM, 2000);
                });
    }

}
