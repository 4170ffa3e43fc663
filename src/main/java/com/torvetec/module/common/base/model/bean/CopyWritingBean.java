/*
 * Holds the title, subtitle and description strings of a module or content as Gson fills them from
 * server JSON. It is Serializable, and the getters only return the fields.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * Texts of a module or content: title, subtitle and description.
 */
public class CopyWritingBean implements Serializable, IGsonBean {

    public String title;
    public String subTitle;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }
}
