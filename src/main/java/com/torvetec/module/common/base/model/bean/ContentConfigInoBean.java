/*
 * Serializable data holder for a content item's counters (collections, downloads, likes), an int
 * collection status, one tag, a tag list and a designer list, with plain getters and setters.
 * ContentInfoBean.getTagIdString reads tagList from here to build its id string.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

public class ContentConfigInoBean implements Serializable, IGsonBean {

    public TagBean tagInfo;//Label object
    /**
     * Counters are ints and read as 0 when never set.
     */
    public int collectionCount;  // Number of collections
    public int downCount; // Number of downloads
    public int likeCount;  // Number of praises
    public int collectionStatus;  // 收藏状态
    /**
     * Java serialization also writes tagInfo, tagList and designerList, so TagBean, DesignerBean
     * and the list implementations must be serializable too, or writing fails with
     * NotSerializableException.
     */
    public List<TagBean> tagList; // Array of labels
    public List<DesignerBean> designerList;  // Designer array

    public int getCollectionCount() {
        return collectionCount;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public List<DesignerBean> getDesignerList() {
        return designerList;
    }

    public int getDownCount() {
        return downCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public TagBean getTagInfo() {
        return tagInfo;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setDesignerList(List<DesignerBean> designerList) {
        this.designerList = designerList;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setTagInfo(TagBean tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }
}
