/*
 * Turns an uploaded image into an aged-face image URL through two signed POST calls to the face
 * service: a detection that must find exactly one face, then a generation request for a target
 * age. getOldImage is the entry point. It checks per-age caches for the final URL, the image info
 * and the detected face, and chains detectFace into generateOldImage only for the steps still
 * missing. The three maps are shared between callers and the io-thread callbacks that fill them.
 */
package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import app.net.request.ApiConfig;
import app.net.request.SignedHttpRequestBuilder;
import app.network.BaseNetworkApi;
import app.config2.StringRes;
import app.filter.age2.FaceInfoListType;
import app.subscribe.log.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgeModel extends BaseNetworkApi {

    public int currentAge;

    /**
     * All three caches are keyed by target age alone. One image's info and face are stored again
     * for each age, and if an age already has cached info, getOldImage uses it instead of the bean
     * it is given.
     */
    public Map<Integer, S3InfoBean> s3InfoCache = new HashMap<>();
    public Map<Integer, FaceInfoBean> faceInfoCache = new HashMap<>();
    public Map<Integer, String> oldImageUrlCache = new HashMap<>();

    public AgeModel(Context context) {
        super(context);
    }

    /**
     * Returns null when s3InfoBean is null. Otherwise it posts the image info to the detect
     * endpoint and maps the raw response to the one face found. If the face_info list has zero
     * faces or more than one, it fails with the too-many-faces message. Any other missing piece
     * fails with the detection-failed message.
     */
    public final Observable<FaceInfoBean> detectFace(S3InfoBean s3InfoBean) {
        if (s3InfoBean != null) {
            SignedHttpRequestBuilder<String> builder = new SignedHttpRequestBuilder<>(context);
            builder.setRequestType(2);
            builder.setUrl(ApiConfig.faccoreUrl);
            builder.setPath("/api/v1/face/detect");
            builder.setMethod(BaseHttpRequestBuilder.METHOD.POST);
            builder.addRequestParams("image", s3InfoBean);
            builder.addRequestParams("time_limit", false);
            // observeOn moves the response parsing and everything downstream onto the io
            // scheduler.
            return buildRequest(builder).observeOn(Schedulers.io()).map(result -> {
                Logger.log("AgeFilter", "人脸识别:faceInfo=" + result);
                if (result != null) {
                    JsonObject json = new JsonParser().parse((String) result).getAsJsonObject();
                    if (json != null) {
                        // Gson needs a full Type object rather than a class to deserialize into a
                        // generic list.
                        Type faceInfoType = new FaceInfoListType(this)
                                .getType();
                        if (json.getAsJsonArray("face_info") != null) {
                            List<FaceInfoBean> faceInfoBeanList = new Gson().fromJson(json.getAsJsonArray("face_info").toString(), faceInfoType);
                            if (faceInfoBeanList != null) {
                                // Exactly one face is required
                                if (faceInfoBeanList.size() != 1) {
                                    throw new Exception(context.getString(StringRes.age_too_much_face));
                                } else {
                                    FaceInfoBean faceInfoBean = faceInfoBeanList.get(0);
                                    return faceInfoBean;
                                }
                            }
                        }
                    }
                }
                throw new Exception(context.getString(StringRes.age_face_detact_fail));
            });
        }
        return null;
    }

    public boolean hasS3Info(int age) {
        return s3InfoCache.get(age) != null;
    }

    /**
     * Returns null when faceInfoBean is null. Otherwise it posts the image info, the face
     * rectangle, the face's gender, age and ethnicity, and the target age, then maps the response
     * to old_report.old_image_url.
     */
    public final Observable<String> generateOldImage(S3InfoBean s3InfoBean, FaceInfoBean faceInfoBean, int age) {
        if (faceInfoBean != null) {
            SignedHttpRequestBuilder<String> builder = new SignedHttpRequestBuilder<>(context);
            builder.setRequestType(2);
            builder.setUrl(ApiConfig.faccoreUrl);
            builder.setPath("/api/v1/old/bigdata/report/generate");
            builder.setMethod(BaseHttpRequestBuilder.METHOD.POST);
            builder.addRequestParams("image", s3InfoBean);
            builder.addRequestParams("face_rectangle", new FaceRectangle(faceInfoBean.getTop(), faceInfoBean.getLeft(),
                    faceInfoBean.getWidth(), faceInfoBean.getHeight()));
            builder.addRequestParams("gender", faceInfoBean.getGender());
            builder.addRequestParams("age", age);
            builder.addRequestParams("original_age", faceInfoBean.getAge());
            builder.addRequestParams("ethnicity", faceInfoBean.getEthnicity());
            builder.addRequestParams("time_limit", false);
            return buildRequest(builder).observeOn(Schedulers.io())
                    .map(result -> {
                        if (result != null) {
                            Logger.log("AgeFilter", "变老识别:oldReport=" + result);
                            JsonObject json = new JsonParser().parse((String) result).getAsJsonObject();
                            if (json != null
                                    && json.getAsJsonObject("old_report") != null) {
                                // JsonObject.get returns null for an absent name, so a report
                                // without old_image_url fails with a NullPointerException rather
                                // than the detection-failed exception.
                                String oldImageUrl = json.getAsJsonObject("old_report").get("old_image_url").getAsString();
                                // Cached under the age this request was made for
                                oldImageUrlCache.put(age, oldImageUrl);
                                return oldImageUrl;
                            }
                        }
                        throw new Exception(context.getString(StringRes.age_face_detact_fail));
                    });
        }
        return null;
    }

    /**
     * A cached URL for the age is emitted at once. Otherwise cached info for the age replaces the
     * argument, a cached face skips detection, and only the missing steps hit the network. Returns
     * null rather than an error Observable when no info with a non-empty key exists or detectFace
     * returns null. Example: the first call for 60 runs detect then generate, and a repeat call
     * for 60 emits the stored URL. A call for 70 detects again because faces are cached per age.
     */
    public Observable<String> getOldImage(S3InfoBean s3InfoBean, int age) {
        // Records the age of the latest request before it runs.
        currentAge = age;
        if (oldImageUrlCache.get(age) == null) {
            if (s3InfoCache.get(age) != null) {
                s3InfoBean = s3InfoCache.get(age);
            }
            if (s3InfoBean != null
                    && !TextUtils.isEmpty(s3InfoBean.getKey())) {
                // Stores the argument only the first time an age is seen, so the info used for an
                // age stays fixed across calls.
                if (!s3InfoCache.containsKey(age)) {
                    s3InfoCache.put(age, s3InfoBean);
                }
                FaceInfoBean faceInfoBean = faceInfoCache.get(age);
                if (faceInfoBean == null) {
                    Observable<FaceInfoBean> detectSingle = detectFace(s3InfoBean);
                    if (null != detectSingle) {
                        // s3InfoBean is reassigned above, so the lambda needs this effectively
                        // final copy to capture it.
                        S3InfoBean s3InfoForFace = s3InfoBean;
                        return detectSingle.flatMap(faceInfoBean1 -> {
                            if (faceInfoBean1 == null) {
                                throw new Exception(context.getString(StringRes.age_face_detact_fail));
                            }
                            // The face is cached before generation runs, so if generation fails
                            // for this age, a later call repeats only the generate request.
                            faceInfoCache.put(age, faceInfoBean1);
                            return generateOldImage(s3InfoForFace, faceInfoBean1, age);
                        });
                    }
                } else {
                    return generateOldImage(s3InfoBean, faceInfoBean, age);
                }
            }
        } else {
            return Observable.just(oldImageUrlCache.get(age));
        }
        return null;
    }

    public static class OldFailedException extends Exception {
        public OldFailedException(String msg) {
            super(msg);
        }
    }

    public static class FaceDetectFailException extends Exception {
        public FaceDetectFailException() {
            super("faceDetect fail");
        }
    }

    public static class MultiFaceException extends Exception {

        public MultiFaceException() {
            super("multiface face");
        }
    }
}
