/*
 * Holds a liked wallpaper in the shape the device keeps it and converts it to and from the
 * server's ContentInfoBean. getWallPagerBean builds a bean from a content item plus the module it
 * was shown in, and getConetnInfo builds a content item back from a bean. Both copy the same six
 * fields, so moduleId and isUploaded do not survive the trip to ContentInfoBean. Being Parcelable,
 * beans can travel in Intents and Bundles.
 */
package com.torvetec.module.common.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A liked wallpaper as it is stored on the device. isUploaded turns 1 once its like is reported.
 */
public class WallpaperBean implements Parcelable {

    public int mapId;
    public int moduleId;
    public String name;
    public int chargeType;
    public String preview;
    public String downloadUrl;
    public String videoUrl;
    /**
     * 0 for any bean made by the factory or the empty constructor, since neither sets it.
     */
    public int isUploaded;

    public WallpaperBean() {
    }

    /** The row for a wallpaper of the given module (category). */
    public static WallpaperBean getWallPagerBean(int moduleId, ContentInfoBean info) {
        // isUploaded is left 0, so a bean made here counts as not yet reported.
        WallpaperBean bean = new WallpaperBean();
        bean.moduleId = moduleId;
        bean.mapId = info.mapid;
        bean.name = info.name;
        bean.chargeType = info.chargetype;
        bean.preview = info.preview;
        bean.downloadUrl = info.downurl;
        bean.videoUrl = info.videoUrl;
        return bean;
    }

    /** The content item that shows this wallpaper. */
    public static ContentInfoBean getConetnInfo(WallpaperBean bean) {
        // Only the fields this bean stores are set, and the content item's other fields keep their
        // defaults.
        ContentInfoBean info = new ContentInfoBean();
        info.mapid = bean.mapId;
        info.name = bean.name;
        info.chargetype = bean.chargeType;
        info.preview = bean.preview;
        info.downurl = bean.downloadUrl;
        info.videoUrl = bean.videoUrl;
        return info;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding or reordering a field must change both methods together, or values land in
     * the wrong fields.
     */
    protected WallpaperBean(Parcel in) {
        mapId = in.readInt();
        moduleId = in.readInt();
        name = in.readString();
        chargeType = in.readInt();
        preview = in.readString();
        downloadUrl = in.readString();
        videoUrl = in.readString();
        isUploaded = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mapId);
        dest.writeInt(moduleId);
        dest.writeString(name);
        dest.writeInt(chargeType);
        dest.writeString(preview);
        dest.writeString(downloadUrl);
        dest.writeString(videoUrl);
        dest.writeInt(isUploaded);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel, and newArray
     * supplies typed arrays.
     */
    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel in) {
            return new WallpaperBean(in);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };
}
