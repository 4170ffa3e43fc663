/*
 * Serializable holder for three int counters (downloads, resource count and likes), each with a
 * plain getter and setter; a counter that is never set reads as 0.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

public class CountBean implements Serializable, IGsonBean {

    /**
     * Each counter is an int, so it holds at most 2147483647; ContentInfoBean keeps its download
     * count as a long.
     */
    public int downCount;  // 下载数量
    public int resourceCount ;  // 数量
    public int likeCount;    // 喜欢数量

    public int getDownCount() {
        return downCount;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
