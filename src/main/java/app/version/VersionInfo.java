/*
 * Holds the result of a version check, built by VersionApi from the service's JSON. The
 * one-argument constructor sets only haveNewVersion, leaving strings null and numbers 0, while the
 * full constructor copies every parsed field. All fields are public. lang, detail, md5, urlType
 * and previews have no getter and must be read directly.
 */
package app.version;

public class VersionInfo {
    //是否有新版本
    public boolean haveNewVersion;

    //新版本版本名字
    public String versionName;

    //新版本版本标识
    public int versionNumber;

    //新版本下载地址
    public String url;

    //更新建议
    public int suggest;

    //语言
    public String lang;

    //具体描述
    public String detail;

    //更新日志
    public String updateLog;

    //MD5校验
    public String md5;

    //url类型
    public int urlType;

    //预览地址
    public String previews;

    //扩展信息
    public String extra;

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getUrl() {
        return url;
    }

    public int getSuggest() {
        return suggest;
    }

    public String getExtra() {
        return extra;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    @Override
    public String toString() {
        // The labels use an m prefix that the field names lack, so logged output shows these
        // labels rather than the field names.
        return "Version{" +
                "mHaveNewVersion=" + haveNewVersion +
                ", mVersionName='" + versionName + '\'' +
                ", mVersionNumber=" + versionNumber +
                ", mUrl='" + url + '\'' +
                ", mSuggest=" + suggest +
                ", mLang='" + lang + '\'' +
                ", mDetail='" + detail + '\'' +
                ", mUpdateLog='" + updateLog + '\'' +
                ", mMd5='" + md5 + '\'' +
                ", mUrlType=" + urlType +
                ", mPreviews='" + previews + '\'' +
                ", mExtra='" + extra + '\'' +
                '}';
    }

    /**
     * Used for the no-new-version result from an empty JSON object; all other fields keep Java
     * defaults.
     */
    public VersionInfo(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }

    /**
     * Arguments are positional, so any change to their order must be matched in
     * VersionApi.parseVersionInfo.
     */
    public VersionInfo(boolean haveNewVersion, String versionName, int versionNumber, String url, int suggest,
                String lang, String detail, String updateLog, String md5, int urlType, String previews,
                String extra) {
        this.haveNewVersion = haveNewVersion;
        this.versionName = versionName;
        this.versionNumber = versionNumber;
        this.url = url;
        this.suggest = suggest;
        this.lang = lang;
        this.detail = detail;
        this.updateLog = updateLog;
        this.md5 = md5;
        this.urlType = urlType;
        this.previews = previews;
        this.extra = extra;
    }
}
