/*
 * Plain data holder for a button's image, target URL and title, with public fields plus matching
 * getters and setters; unlike several sibling beans it is not Serializable.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

public class ButtonBean implements IGsonBean{

    public String btnImg;
    public String btnUrl;
    public String title;

    public String getBtnImg() {
        return btnImg;
    }
    public String getBtnUrl() {
        return btnUrl;
    }
    public String getTitle() {
        return title;
    }
    public void setBtnImg(String btnImg) {
        this.btnImg = btnImg;
    }
    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
