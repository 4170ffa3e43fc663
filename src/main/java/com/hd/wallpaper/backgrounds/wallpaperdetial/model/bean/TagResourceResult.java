package com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.List;

/**
 * One page of a tag's (or designer's) resources: the wallpapers, the tag's banner and related
 * tags, the page position and the tag's counts.
 */
public class TagResourceResult implements IGsonBean {

    public List<ContentInfoBean> datas;
    public List<TagBean> tagBanner;
    public List<TagBean> tagList;
    public int pageid;
    public int pages;
    public int resourceCount;
    public int likeCount;
    public int downCount;

    public List<ContentInfoBean> getDatas() {
        return datas;
    }

    public List<TagBean> getTagBanner() {
        return tagBanner;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public int getPageid() {
        return pageid;
    }

    public int getPages() {
        return pages;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getDownCount() {
        return downCount;
    }
}
