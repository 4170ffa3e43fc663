/*
 * Turns several kinds of server beans into one flat card model: titles, image URLs, three
 * counters, an id, a type, a module id and a layout value. The model can also be sent through a
 * Parcel. Each constructor reads one source: a content item, a tag, a designer, or a whole module.
 * The module constructor first copies the module's own copywriting and counts. It then fills only
 * the fields that are still empty or zero from the first tag, the first content item or the first
 * designer. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.hd.wallpaper.backgrounds.category.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.CopyWritingBean;
import com.torvetec.module.common.base.model.bean.CountBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.List;

public class CategoryDetailBean implements Parcelable, IGsonBean {
    public String title;
    public String subTitle;
    public String portraitUrl;
    public String bgUrl;
    public int downloadNum;
    public int likeNum;
    public int pictureNum;
    /**
     * Holds either one id as text or, for a COMMON module with tags, a comma-joined list of tag
     * ids such as "3,7,9".
     */
    public String id;
    /**
     * Only the module constructor branches on this, comparing it with COMMON.
     */
    public int type;
    public int moduleId;
    /**
     * Set only by the module constructor, and carried through the Parcel like the other fields.
     */
    public int mModelLayout;

    public CategoryDetailBean() {

    }

    /**
     * In the module constructor, COMMON chooses the tag/content path. Every other value, not only
     * DESIGNER, takes the designer path.
     */
    public static final int COMMON = 17; //普通列表
    public static final int DESIGNER = 18; //设计师列表

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on one side
     * only would put values into the wrong fields after unparcelling.
     */
    public CategoryDetailBean(Parcel parcel) {
        this.title = parcel.readString();
        this.subTitle = parcel.readString();
        this.portraitUrl = parcel.readString();
        this.bgUrl = parcel.readString();
        this.downloadNum = parcel.readInt();
        this.likeNum = parcel.readInt();
        this.pictureNum = parcel.readInt();
        this.id = parcel.readString();
        this.type = parcel.readInt();
        this.moduleId = parcel.readInt();
        this.mModelLayout = parcel.readInt();
    }

    /*话题*/
    public CategoryDetailBean(int type, String id, ContentBean contentBean) {
        // Content source: the id is stored as given, and the banner is preferred over the content
        // preview. TextUtils.isEmpty treats both null and "" as empty. A null contentBean leaves
        // everything except type and id at default values.
        this.type = type;
        this.id = id;

        if (contentBean != null) {
            this.bgUrl = contentBean.getBanner();

            if (TextUtils.isEmpty(bgUrl) && contentBean.getContentInfo() != null) {
                this.bgUrl = contentBean.getContentInfo().getPreview();
            }

            CopyWritingBean copywritingBean = contentBean.getCopywriting();

            if (copywritingBean != null) {
                this.subTitle = copywritingBean.getDescription();
                this.title = copywritingBean.getTitle();
            }
        }
    }

    /*热门标签*/
    public CategoryDetailBean(int type, int moduleId, TagBean tagBean) {
        // Tag source: the numeric tag id becomes a string by concatenation, and portraitUrl is
        // never set. The counters stay 0 when the tag has no count bean.
        this.type = type;
        this.moduleId = moduleId;

        if (tagBean != null) {
            this.id = tagBean.getId() + "";
            this.bgUrl = tagBean.getPic();
            this.title = tagBean.getName();
            this.subTitle = tagBean.getDescription();

            CountBean count = tagBean.getCount();

            if (count != null) {
                this.likeNum = count.getLikeCount();
                this.downloadNum = count.getDownCount();
                this.pictureNum = count.getResourceCount();
            }
        }
    }

    /*热门设计者*/
    public CategoryDetailBean(int type, int moduleId, DesignerBean designerBean) {
        // Designer source: the id comes from getTagId, and the image goes into portraitUrl instead
        // of bgUrl.
        this.type = type;
        this.moduleId = moduleId;

        if (designerBean != null) {
            this.id = designerBean.getTagId() + "";
            this.portraitUrl = designerBean.getHeadUrl();
            this.title = designerBean.getName();

            // The sign is copied inside this check, so a designer without a count bean ends up
            // with a null subtitle.
            if (designerBean.getCount() != null) {
                this.likeNum = designerBean.getCount().getLikeCount();
                this.downloadNum = designerBean.getCount().getDownCount();
                this.pictureNum = designerBean.getCount().getResourceCount();
                this.subTitle = designerBean.getSign();
            }
        }
    }

    /**
     * Module source: a null moduleDataBean leaves every field at its default, including type.
     * Module-level counts and copywriting are applied first, so the fallbacks below only fill
     * values that are still empty or zero.
     */
    public CategoryDetailBean(int type, ModuleDataBean moduleDataBean) {
        if (moduleDataBean != null) {
            this.type = type;
            this.moduleId = moduleDataBean.getModuleId();

            if (moduleDataBean.getCount() != null) {
                this.likeNum = moduleDataBean.getCount().getLikeCount();
                this.downloadNum = moduleDataBean.getCount().getDownCount();
                this.pictureNum = moduleDataBean.getCount().getResourceCount();
            }

            if (moduleDataBean.getCopywriting() != null) {
                this.title = moduleDataBean.getCopywriting().getTitle();
                this.subTitle = moduleDataBean.getCopywriting().getDescription();
            }

            mModelLayout = moduleDataBean.getModuleLayout();

            if (type == COMMON) {
                List<ContentBean> contentBeans = moduleDataBean.getContents();
                List<TagBean> tagBeans = moduleDataBean.getTags();

                /*${热门标签}*/
                if (tagBeans != null && !tagBeans.isEmpty()) {
                    // Joins all tag ids with commas and skips the separator after the last
                    // element, which is found by reference. For example, ids 3, 7, 9 give "3,7,9".
                    StringBuffer tagIds = new StringBuffer();
                    for (TagBean bean : tagBeans) {
                        tagIds.append(bean.getId());

                        if (tagBeans.get(tagBeans.size() - 1) != bean) {
                            tagIds.append(",");
                        }
                    }
                    this.id = tagIds.toString();
                    // bgUrl has not been set yet in this constructor. So the first tag's picture
                    // wins, and the module banner is used only when that picture is empty.
                    if (TextUtils.isEmpty(bgUrl)) {
                        this.bgUrl = tagBeans.get(0).getPic();
                    }
                    if (TextUtils.isEmpty(bgUrl) && moduleDataBean.getBannerInfo() != null) {
                        this.bgUrl = moduleDataBean.getBannerInfo().getBanner();
                    }
                    // Title order: module copywriting title, then module name, then the first
                    // tag's name. The subtitle is replaced only in that last case.
                    if (TextUtils.isEmpty(title)) {
                        this.title = moduleDataBean.getModuleName();
                    }
                    if (TextUtils.isEmpty(title)) {
                        this.title = tagBeans.get(0).getName();
                        this.subTitle = tagBeans.get(0).getDescription();
                    }
                    // A likeNum of zero is taken to mean the module gave no counts. All three
                    // counters are then replaced together from the first tag, even if the module
                    // supplied a nonzero download count.
                    if (likeNum == 0) {
                        if (tagBeans.get(0).getCount() != null) {
                            this.likeNum = tagBeans.get(0).getCount().getLikeCount();
                            this.downloadNum = tagBeans.get(0).getCount().getDownCount();
                            this.pictureNum = tagBeans.get(0).getCount().getResourceCount();
                        }
                    }
                    /*${单隐话题}*/
                } else if (contentBeans != null && !contentBeans.isEmpty()) {
                    // Reached only when the tag list is null or empty. Only the first content item
                    // is used.
                    ContentBean contentBean = contentBeans.get(0);

                    if (TextUtils.isEmpty(title)) {
                        CopyWritingBean copywritingBean = contentBean.getCopywriting();

                        if (copywritingBean != null) {
                            this.subTitle = copywritingBean.getDescription();
                            this.title = copywritingBean.getTitle();
                        }
                    }

                    // The id, the tag-based title, the image and the counters are filled only when
                    // this whole chain is non-null. Otherwise id stays null.
                    if (contentBean.getContentInfo() != null && contentBean.getContentInfo().getContentConfigInfo() != null
                            && contentBean.getContentInfo().getContentConfigInfo().getTagInfo() != null) {

                        this.id = contentBean.getContentInfo().getContentConfigInfo().getTagInfo().getId() + "";

                        if (TextUtils.isEmpty(title)) {
                            this.title = contentBean.getContentInfo().getContentConfigInfo().getTagInfo().getName();
                            this.subTitle = contentBean.getContentInfo().getContentConfigInfo().getTagInfo().getDescription();
                        }
                        if (TextUtils.isEmpty(bgUrl)) {
                            this.bgUrl = contentBean.getContentInfo().getContentConfigInfo().getTagInfo().getPic();

                            // Image order here: first the tag picture, then the content preview.
                            if (TextUtils.isEmpty(bgUrl)) {
                                this.bgUrl = contentBean.getContentInfo().getPreview();
                            }
                        }
                        if (likeNum == 0) {
                            if (contentBean.getCount() != null) {
                                this.likeNum = contentBean.getCount().getLikeCount();
                                this.downloadNum = contentBean.getCount().getDownCount();
                                this.pictureNum = contentBean.getCount().getResourceCount();
                            }
                        }
                    }
                }
            } else {
                // Taken for every type other than COMMON, and only when the first designer is
                // non-null.
                if (moduleDataBean.getDesigners() != null && !moduleDataBean.getDesigners().isEmpty()
                        && moduleDataBean.getDesigners().get(0) != null) {

                    // Here the module banner comes before the designer's own banner, which is the
                    // reverse of the tag path.
                    if (moduleDataBean.getBannerInfo() != null) {
                        this.bgUrl = moduleDataBean.getBannerInfo().getBanner();
                    }

                    // Only the first designer feeds the id, portrait, title, image and counters.
                    this.id = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getTagId() + "";
                    this.portraitUrl = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getHeadUrl();

                    if (TextUtils.isEmpty(title)) {
                        this.title = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getName();
                    }

                    if (TextUtils.isEmpty(bgUrl)) {
                        this.bgUrl = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getBanner();
                    }

                    if (likeNum == 0) {
                        if (((DesignerBean) moduleDataBean.getDesigners().get(0)).getCount() != null) {
                            this.likeNum = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getCount().getLikeCount();
                            this.downloadNum = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getCount().getDownCount();
                            this.pictureNum = ((DesignerBean) moduleDataBean.getDesigners().get(0)).getCount().getResourceCount();
                        }
                    }
                }
            }
        }
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public String getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getmModelLayout() {
        return mModelLayout;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmModelLayout(int mModelLayout) {
        this.mModelLayout = mModelLayout;
    }

    /**
     * Leaves out type, moduleId and mModelLayout.
     */
    @Override
    public String toString() {
        return "CategoryDetailBean{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", downloadNum=" + downloadNum +
                ", likeNum=" + likeNum +
                ", pictureNum=" + pictureNum +
                ", id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order of the Parcel constructor, field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.bgUrl);
        dest.writeInt(this.downloadNum);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.pictureNum);
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.moduleId);
        dest.writeInt(mModelLayout);
    }

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CategoryDetailBean> CREATOR = new Parcelable.Creator<CategoryDetailBean>() {
        @Override
        public CategoryDetailBean createFromParcel(Parcel source) {
            return new CategoryDetailBean(source);
        }

        @Override
        public CategoryDetailBean[] newArray(int size) {
            return new CategoryDetailBean[size];
        }
    };
}
