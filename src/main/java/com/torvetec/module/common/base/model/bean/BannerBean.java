/*
 * Holds a module's banner, background and icon picture strings as Gson fills them from server
 * JSON. It is Serializable like the other beans, and the getters only return the fields.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * Pictures of a module: banner, background and icon.
 */
public class BannerBean implements Serializable, IGsonBean {

    public String banner;
    public String backImage;
    public String icon;

    public String getBanner() {
        return banner;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getIcon() {
        return icon;
    }
}
