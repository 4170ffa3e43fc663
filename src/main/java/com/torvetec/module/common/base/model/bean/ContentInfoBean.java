/*
 * Serializable data holder for one downloadable resource. It carries lock and charge values, type
 * codes, version strings, download and preview URLs, display text, counters and price, plus nested
 * beans for its resource type, filter kind and configuration. Almost every member is a getter or
 * setter that only reads or assigns its field. getTagIdString is the one derived value: it walks
 * the tag list held in contentConfigInfo and joins the tag ids with commas. The nested
 * FilterKindBean holds an id and a name along with a set of filter kind constants.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

public class ContentInfoBean implements Serializable, IGsonBean {

    /**
     * unlocked is a boolean, while haslock, unLockType, newlocktype and chargetype are separate
     * int codes. No method here links them, so each must be set on its own.
     */
    public boolean unlocked;  //是否解锁
    public int stype;
    public int resourctype;
    public int mapid;
    public int unLockType;
    public int newlocktype;
    /**
     * versionNumber and versionName are strings, so comparing versions means parsing them first;
     * zipVersion below is a separate int.
     */
    public String versionNumber;
    public String versionName;
    /**
     * size, picnum, score and price are also held as text, so any arithmetic on them needs
     * parsing, which fails on empty or non-numeric values.
     */
    public String size;
    public String dpreview;
    public String userhome;
    public String updateTime;
    public String markurl;
    public String developer;
    /**
     * downurl and zipdownurl are independent fields; setting one leaves the other unchanged.
     */
    public String downurl;
    public String zipdownurl;
    public int zipVersion;

    public String preview;
    public int haslock;
    public int chargetype;
    /**
     * animated is an int rather than a boolean, so callers decide which values count as animated;
     * animatedimages is set separately.
     */
    public int animated;  //是否为动态资源
    public String animatedimages;

    public String icon;
    public String picnum;
    public String from;
    public String detail;
    public String name;
    public String score;   //评分额
    /**
     * The download count is held twice: as text here and as a long below. The two setters are
     * independent, so nothing keeps the values in agreement.
     */
    public String downloadCount_s;  //下载次数
    public String videoUrl;
    /**
     * A long, so counts beyond the int range still fit, unlike the int counters in CountBean and
     * ContentConfigInoBean.
     */
    public long downloadCount;   //下载次数

    public String price;  //价格
    public String banner;
    /**
     * paytype and downtype are int codes whose values this class neither checks nor limits; any
     * int is stored as given.
     */
    public int paytype;
    public String pkgname;
    /**
     * Because this class is Serializable, resourceTypeInfo, kindConfig and contentConfigInfo are
     * written with it. FilterKindBean and ContentConfigInoBean are Serializable, and
     * ResourceTypeBean must be too, or serialization throws NotSerializableException.
     */
    public ResourceTypeBean  resourceTypeInfo;
    public FilterKindBean kindConfig;
    /**
     * Source of the tag list that getTagIdString joins; when null, that method returns an empty
     * string.
     */
    public ContentConfigInoBean contentConfigInfo;
    public int downtype;
    public String category; //分类字符串 ID
    public String serialNum; //序列号
    public int newStatus; //资源状态

    public String getAnimatedimages() {
        return animatedimages;
    }

    public void setAnimatedimages(String animatedimages) {
        this.animatedimages = animatedimages;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getDowntype() {
        return downtype;
    }

    public void setDowntype(int downtype) {
        this.downtype = downtype;
    }

    public int getAnimated() {
        return animated;
    }

    public void setAnimated(int animated) {
        this.animated = animated;
    }

    public int getStype() {
        return stype;
    }

    public int getResourctype() {
        return resourctype;
    }

    public int getMapid() {
        return mapid;
    }

    public int getUnLockType() {
        return unLockType;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getSize() {
        return size;
    }

    public String getDpreview() {
        return dpreview;
    }

    public String getUserhome() {
        return userhome;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getMarkurl() {
        return markurl;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPreview() {
        return preview;
    }

    public int getHaslock() {
        return haslock;
    }

    public String getIcon() {
        return icon;
    }

    public String getPicnum() {
        return picnum;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadCount_s() {
        return downloadCount_s;
    }

    public String getBanner() {
        return banner;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getPkgname() {
        return pkgname;
    }


    public FilterKindBean getKindConfig() {
        return kindConfig;
    }

    public ResourceTypeBean getResourceTypeInfo() {
        return resourceTypeInfo;
    }

    public void setResourceTypeInfo(ResourceTypeBean resourceTypeInfo) {
        this.resourceTypeInfo = resourceTypeInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setResourctype(int resourctype) {
        this.resourctype = resourctype;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public void setUnLockType(int unLockType) {
        this.unLockType = unLockType;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDpreview(String dpreview) {
        this.dpreview = dpreview;
    }

    public void setUserhome(String userhome) {
        this.userhome = userhome;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setMarkurl(String markurl) {
        this.markurl = markurl;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setHaslock(int haslock) {
        this.haslock = haslock;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadCount_s(String downloadCount_s) {
        this.downloadCount_s = downloadCount_s;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public ContentConfigInoBean getContentConfigInfo() {
        return contentConfigInfo;
    }

    public void setContentConfigInfo(ContentConfigInoBean contentConfigInfo) {
        this.contentConfigInfo = contentConfigInfo;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getNewlocktype() {
        return newlocktype;
    }

    public void setNewlocktype(int newlocktype) {
        this.newlocktype = newlocktype;
    }

    public int getChargetype() {
        return chargetype;
    }

    public void setChargetype(int chargetype) {
        this.chargetype = chargetype;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getZipdownurl() {
        return zipdownurl;
    }

    public void setZipdownurl(String zipdownurl) {
        this.zipdownurl = zipdownurl;
    }

    public int getZipVersion() {
        return zipVersion;
    }

    public void setZipVersion(int zipVersion) {
        this.zipVersion = zipVersion;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Gets tag idString.
     * Spilt by ',' e.g   1,2,3
     *
     * @return the tag idString
     */
    public String getTagIdString(){
        StringBuffer sb = new StringBuffer();
        // Each missing level (no config, no tag list or an empty list) falls through to the final
        // return, so the result is "" and never null.
        if(getContentConfigInfo() != null && getContentConfigInfo().getTagList() != null && getContentConfigInfo().getTagList().size() > 0){
            List<TagBean> tags = getContentConfigInfo().getTagList();
            if(tags != null && !tags.isEmpty()){

                // Each id is appended in its string form, so the output format follows whatever
                // getId returns.
                for(TagBean bean : tags){
                    sb.append(bean.getId());
                    // A comma follows each tag except the last. For ids 4, 9 and 15, positions 0
                    // and 1 are below size - 1 = 2, so the result is "4,9,15"; a single tag gives
                    // just "4".
                    if(tags.indexOf(bean) < tags.size() - 1){
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Serializable filter kind with an int id and a name; the five FILTER_TYPE constants are not
     * read anywhere in this class.
     */
    public static class FilterKindBean implements Serializable, IGsonBean {
        /**
         * 普通
         */
        public static final int FILTER_TYPE_NORMAL = 8;

        /**
         * 年代
         */
        public static final int FILTER_TYPE_AGE = 6;

        /**
         * 艺术
         */
        public static final int FILTER_TYPE_ART = 10;

        /**
         * 艺术卡通
         */
        public static final int FILTER_TYPE_ART_CARTOON = 43;

        /**
         * 马卡龙风格
         */
        public static final int FILTER_TYPE_ART_MACARON = 37;

        /**
         * id defaults to 0 when never set, and 0 matches none of the FILTER_TYPE constants.
         */
        public int id ;//	主键ID
        public String name;//	类型名称

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
