/*
 * Turns one downloaded content entry into the filter item the editor shows. createContentItem
 * picks a builder by the entry's kind id: plain GPU filters looked up by package name, age items
 * whose package name may carry a "_style" suffix, and split and banner items built from the last
 * dot segment of the package name. A builder that declines returns null, and createContentItem
 * then falls back to a ResourceFilterItem, so it never returns null. The three static lists act as
 * whitelists that the builders check first; every name in them has a matching case in the switches
 * below.
 */
package app.filter.age;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.photoedit.filter.processor.age.AgeModel;

import app.filter.item.FilterItem;
import app.filter.item.GpuImageFilterItem;
import app.filter.item.ResourceFilterItem;
import app.filter.age2.AgeFilterItem;
import app.filter.age.item.effect.ConcaveFilter;
import gpu.filter.vignette.HMirrorEffect;
import app.network2.UrlSet;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.ArrayList;
import java.util.List;

public class ContentFilterFactory {
    /**
     * Package names accepted by createPkgFilterItem; each maps to a filter in createNormalFilter,
     * so a name added here without a case there makes the entry fall back to a resource item.
     */
    public static final List<String> NORMAL_FILTER_PKGS = new ArrayList<>();
    static {
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.retro");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.sketcher");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.blur");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.concave");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.emboss");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.fisheye");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.hmirror");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.bw");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.gamma");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.lightcross");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.negative");
        NORMAL_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.normal.vignette");
    }

    /**
     * Base package names accepted as age filters; createAgeItem maps each to an age of 50, 60 or
     * 70.
     */
    public static final List<String> AGE_FILTER_PKGS = new ArrayList<>();
    /**
     * Allowed suffixes after the underscore in an age package name; each selects an overlay filter
     * in createAgeItem.
     */
    public static final List<String> STYLE_NAMES = new ArrayList<>();
    static {
        AGE_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.age.fifty");
        AGE_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.age.sixty");
        AGE_FILTER_PKGS.add("com.hundred.ios.hdwallpaper.age.seventy");
        STYLE_NAMES.add("retro");
        STYLE_NAMES.add("bnw");
        STYLE_NAMES.add("vintage");
    }

    /**
     * Dispatches on the kind id of the content's kind config, which must be non-null here
     * (ModuleMapper skips entries without one). Example: a normal-kind entry whose package is not
     * in NORMAL_FILTER_PKGS gets null from createPkgFilterItem and so becomes a
     * ResourceFilterItem.
     */
    public static FilterItem createContentItem(@NonNull Context context,
                                               @NonNull ContentBean content,
                                               String maskImgPath,
                                               AgeModel ageModel,
                                               UrlSet urlSet) {
        FilterItem item = null;
        switch (content.getContentInfo().getKindConfig().getId()) {
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_NORMAL: // NORMAL_FILTER
                item = createPkgFilterItem(context, content);
                break;
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_AGE: // AGE_FILTER
                item = createAgeItem(context, content, maskImgPath, ageModel);
                break;
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_ART_MACARON: // SPLIT_FILTER
                item = createSplitItem(context, content, maskImgPath, urlSet);
                break;
            case ContentInfoBean.FilterKindBean.FILTER_TYPE_ART_CARTOON:
                // A cartoon entry without a banner link gets no builder and falls through to the
                // resource item.
                if (!TextUtils.isEmpty(content.getBannerHref())) {
                    item = createBannerItem(context, content, maskImgPath, content.getBannerHref(), urlSet);
                }
                break;
            default:
                break;
        }

        // nothing matched --> resource filter item
        if (item == null) {
            ContentInfoBean info = content.getContentInfo();
            item = new ResourceFilterItem(
                    info.getMapid(),
                    info.getName(),
                    getIconOrEmpty(info),
                    info.getPaytype());
        }

        return item;
    }

    /**
     * Returns null, letting the caller fall back, when the package name is empty, its base is not
     * one of the age packages, or its suffix is not a known style. Example: the sixty package
     * followed by "_bnw" splits into that base and style "bnw", giving age 60 plus a grayscale
     * overlay; with no underscore the style is null and no overlay is built.
     */
    public static AgeFilterItem createAgeItem(@NonNull Context context,
                                              @NonNull ContentBean content,
                                              String maskImgPath,
                                              AgeModel ageModel) {
        if (TextUtils.isEmpty(content.getContentInfo().getPkgname())) {
            return null;
        }

        // Only the first two pieces are read, so anything after a second underscore is ignored; a
        // trailing underscore yields one piece because split drops trailing empty strings.
        String[] pkgSplits = content.getContentInfo().getPkgname().split("_");
        String pkg = pkgSplits[0];
        String style = pkgSplits.length <= 1 ? null : pkgSplits[1];

        if (!AGE_FILTER_PKGS.contains(pkg)) return null;
        if (!TextUtils.isEmpty(style) && !STYLE_NAMES.contains(style)) return null;

        GPUImageFilter filter = null;
        // The overlays reuse the plain filters by their package names, so these three names must
        // keep their cases in createNormalFilter.
        if (!TextUtils.isEmpty(style)) {
            switch (style) {
                case "bnw":
                    filter = createNormalFilter("com.hundred.ios.hdwallpaper.normal.bw");
                    break;
                case "vintage":
                    filter = createNormalFilter("com.hundred.ios.hdwallpaper.normal.vignette");
                    break;
                case "retro":
                    filter = createNormalFilter("com.hundred.ios.hdwallpaper.normal.retro");
                default:
                    break;
            }
        }

        // The base was already checked against AGE_FILTER_PKGS, so one of the first three cases
        // applies; the default only keeps age assigned.
        int age;
        switch (pkg) {
            case "com.hundred.ios.hdwallpaper.age.fifty":
                age = 50;
                break;
            case "com.hundred.ios.hdwallpaper.age.sixty":
                age = 60;
                break;
            case "com.hundred.ios.hdwallpaper.age.seventy":
                age = 70;
                break;
            default:
                age = 50;
                break;
        }
        ContentInfoBean info = content.getContentInfo();
        // The two constructors differ only in the extra overlay filter argument.
        return filter == null
                ? new AgeFilterItem(
                        context,
                        info.getMapid(),
                        info.getName(),
                        age,
                        getIconOrEmpty(info),
                        maskImgPath,
                        info.getPaytype(),
                        ageModel)
                : new AgeFilterItem(
                        context,
                        info.getMapid(),
                        info.getName(),
                        age,
                        filter,
                        getIconOrEmpty(info),
                        maskImgPath,
                        info.getPaytype(),
                        ageModel);
    }

    /**
     * Builds the split item from the part after the last dot of the package name, itself split on
     * an underscore. Example: "x.y.abc_1" gives base "abc" and style "1", so the flag passed is
     * true; "x.y.abc" defaults the style to "0" and the flag is false. A name without a dot is
     * used whole, since lastIndexOf returns -1 and the substring starts at 0.
     */
    public static AgeFilter createSplitItem(@NonNull Context context,
                                                  @NonNull ContentBean content,
                                                  String maskImgPath,
                                                  UrlSet urlSet) {
        if (TextUtils.isEmpty(content.getContentInfo().getPkgname())) {
            return null;
        }
        String pkgName = content.getContentInfo().getPkgname();
        String realPkg = pkgName.substring(pkgName.lastIndexOf(".") + 1);

        String[] pkgSplits = realPkg.split("_");
        String pkg = pkgSplits[0];
        String style = pkgSplits.length <= 1 ? "0" : pkgSplits[1];

        ContentInfoBean info = content.getContentInfo();
        return new AgeFilter(
                context,
                info.getMapid(),
                info.getName(),
                getIconOrEmpty(info),
                maskImgPath,
                info.getPaytype(),
                pkg,
                "1".equals(style),
                urlSet);
    }

    /**
     * Returns null for an empty package name; otherwise the banner link, which createContentItem
     * has already checked is non-empty, is handed to the item together with the shared UrlSet.
     */
    public static app.feature.age.AgeFilter createBannerItem(@NonNull Context context,
                                                    @NonNull ContentBean content,
                                                    String maskImgPath, String href,
                                                    UrlSet urlSet) {
        if (TextUtils.isEmpty(content.getContentInfo().getPkgname())) {
            return null;
        }
        String pkgName = content.getContentInfo().getPkgname();
        String realPkg = pkgName.substring(pkgName.lastIndexOf(".") + 1);
        
        ContentInfoBean info = content.getContentInfo();
        return new app.feature.age.AgeFilter(
                context,
                info.getMapid(),
                info.getName(),
                getIconOrEmpty(info),
                maskImgPath,
                info.getPaytype(),
                href,
                urlSet);
    }

    /**
     * Item constructors receive an empty string rather than null when the entry has no icon.
     */
    public static String getIconOrEmpty(ContentInfoBean info) {
        return info.getIcon() == null ? "" : info.getIcon();
    }

    /**
     * Returns null when the package name is missing or not whitelisted; contains(null) is false,
     * so a null name never reaches the string switch in createNormalFilter.
     */
    public static GpuImageFilterItem createPkgFilterItem(@NonNull Context context, @NonNull ContentBean content) {
        String pkg = content.getContentInfo().getPkgname();
        if (!NORMAL_FILTER_PKGS.contains(pkg)) return null;

        GPUImageFilter filter = createNormalFilter(pkg);
        if (filter != null) {
            ContentInfoBean info = content.getContentInfo();
            return new GpuImageFilterItem(
                    context,
                    info.getMapid(),
                    info.getName(),
                    filter,
                    getIconOrEmpty(info),
                    info.getPaytype());
        }

        return null;
    }

    /**
     * Builds a new filter object on every call, so each item gets its own instance; unknown names
     * give null. The numeric arguments are the library constructors' parameters: emboss intensity,
     * bulge radius and scale around the image centre, gamma, a brightness offset, a 4x4 colour
     * matrix at full intensity, and a black vignette centred on the image with its start and end
     * distances.
     */
    public static GPUImageFilter createNormalFilter(String pkg) {
        switch (pkg) {
            case "com.hundred.ios.hdwallpaper.normal.bw":
                return new GPUImageGrayscaleFilter();
            case "com.hundred.ios.hdwallpaper.normal.blur":
                return new GPUImageGaussianBlurFilter();
            case "com.hundred.ios.hdwallpaper.normal.emboss":
                return new GPUImageEmbossFilter(1);
            case "com.hundred.ios.hdwallpaper.normal.concave":
                return new ConcaveFilter();
            case "com.hundred.ios.hdwallpaper.normal.fisheye":
                return new GPUImageBulgeDistortionFilter(0.85f, 0.25f, new PointF(0.5f, 0.5f));
            case "com.hundred.ios.hdwallpaper.normal.gamma":
                return new GPUImageGammaFilter(1.5f);
            case "com.hundred.ios.hdwallpaper.normal.hmirror":
                return new HMirrorEffect();
            case "com.hundred.ios.hdwallpaper.normal.lightcross":
                return new GPUImageBrightnessFilter(0.1f);
            case "com.hundred.ios.hdwallpaper.normal.negative":
                return new GPUImageColorInvertFilter();
            case "com.hundred.ios.hdwallpaper.normal.sketcher":
                return new GPUImageSketchFilter();
            case "com.hundred.ios.hdwallpaper.normal.retro":
                return new GPUImageColorMatrixFilter(1.0f,
                        new float[]{
                                0.3588f, 0.7044f, 0.1368f, 0.0f,
                                0.2990f, 0.5870f, 0.1140f, 0.0f,
                                0.2392f, 0.4696f, 0.0912f, 0.0f,
                                0.0f, 0.0f, 0.0f, 1.0f
                        });
            case "com.hundred.ios.hdwallpaper.normal.vignette":
                return new GPUImageVignetteFilter(
                        new PointF(0.5f, 0.5f),
                        new float[] {0.f, 0.f, 0.f},
                        0.3f, 0.75f);
            default:
                return null;
        }
    }
}
