/*
 * Data holder for one content entry: banner and link strings, an int type, a fix flag, nested
 * beans for the button, content details, designer, counts and copywriting, and an untyped ad
 * payload. Fields are public and are also exposed through getters and setters that only read or
 * assign them. It does not implement Serializable, so, unlike ContentInfoBean, it cannot be passed
 * as a Serializable extra.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

public class ContentBean implements IGsonBean {

    public String banner;
    public String superscriptUrl;
    public String skipUrl;
    public int type;
    public String bannerHref;//跳转地址
    public String otherMsg;
    public boolean isfix;
    /**
     * Nested beans stay null until assigned, so callers must check each one before reading through
     * it.
     */
    public ButtonBean button;
    public ContentInfoBean contentInfo ;
    public DesignerBean destigner;
    public CountBean count;
    public CopyWritingBean copywriting;
    /**
     * Typed as Object, so any ad data can be stored here and readers must cast it to the type they
     * expect.
     */
    public Object adDataBean;

    public Object getAdDataBean() {
        return adDataBean;
    }

    public void setAdDataBean(Object adDataBean) {
        this.adDataBean = adDataBean;
    }

    public String getBanner() {
        return banner;
    }

    public String getSuperscriptUrl() {
        return superscriptUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getType() {
        return type;
    }

    public String getBannerHref() {
        return bannerHref;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    /**
     * Getter for isfix; its name keeps the field's own "is" prefix.
     */
    public boolean isIsfix() {
        return isfix;
    }

    public ButtonBean getButton() {
        return button;
    }

    public ContentInfoBean getContentInfo() {
        return contentInfo;
    }

    public DesignerBean getDestigner() {
        return destigner;
    }

    public CountBean getCount() {
        return count;
    }

    public CopyWritingBean getCopywriting() {
        return copywriting;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setSuperscriptUrl(String superscriptUrl) {
        this.superscriptUrl = superscriptUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }

    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    public void setIsfix(boolean isfix) {
        this.isfix = isfix;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public void setContentInfo(ContentInfoBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDestigner(DesignerBean destigner) {
        this.destigner = destigner;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public void setCopywriting(CopyWritingBean copywriting) {
        this.copywriting = copywriting;
    }
}
