package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * A designer: name, head picture, banner, signature, counters, the tag that lists the designer's works, and a few
 * of those works.
 */
public class DesignerBean implements Serializable, IGsonBean {

    public String name;
    public String headUrl;
    public String sign;
    public String banner;
    public int tagId;
    public CountBean count;
    public List<ContentInfoBean> resourceList;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSign() {
        return sign;
    }

    public int getTagId() {
        return tagId;
    }

    public String getBanner() {
        return banner;
    }

    public CountBean getCount() {
        return count;
    }

    public List<ContentInfoBean> getResourceList() {
        return resourceList;
    }
}
