package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * The resource type block of a content item.
 */
public class ResourceTypeBean implements Serializable, IGsonBean {

    public int id;
    public String name;
}
