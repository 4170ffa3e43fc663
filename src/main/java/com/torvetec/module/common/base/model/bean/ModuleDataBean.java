/*
 * Carries one store module as Gson reads it, plus two transient fields the app fills afterwards,
 * moduleLayout and adDataBean, which Gson neither reads nor writes. Modules nest through
 * childmodules, and a module's items sit in contents, designers and tags. copy gives a second bean
 * whose lists can be changed without touching the source's lists, and getTagIdString joins the tag
 * ids into one string.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of the store page as the server sends it. dataType 1 holds child modules, 2 holds
 * contents. moduleLayout is not in the JSON: the app sets it from dataType and layout.
 */
public class ModuleDataBean implements IGsonBean {

    public int moduleId;
    public String moduleName;
    public int dataType;
    public int layout;
    public int firstScreen;
    public int pageid;
    public int pages;
    public List<ModuleDataBean> childmodules;
    public List<ContentBean> contents;
    public List<DesignerBean> designers;
    public List<TagBean> tags;
    public CopyWritingBean copywriting;
    public BannerBean bannerInfo;
    public CountBean count;
    /**
     * Being transient, it stays 0 after parsing until setModuleLayout is called.
     */
    public transient int moduleLayout;
    /**
     * Also transient, so it starts null after parsing and never goes into JSON.
     */
    public transient Object adDataBean;

    /** A shallow copy: the lists are new, their items are shared. */
    public static ModuleDataBean copy(ModuleDataBean src) {
        ModuleDataBean bean = new ModuleDataBean();
        bean.moduleId = src.moduleId;
        bean.moduleName = src.moduleName;
        bean.dataType = src.dataType;
        bean.layout = src.layout;
        bean.firstScreen = src.firstScreen;
        bean.pageid = src.pageid;
        bean.pages = src.pages;
        // New lists with the same elements: adding or removing items in the copy leaves the
        // source's list unchanged, but editing an element, such as a child module, shows in both.
        // A null list stays null rather than becoming empty.
        bean.childmodules = src.childmodules == null ? null : new ArrayList<>(src.childmodules);
        bean.contents = src.contents == null ? null : new ArrayList<>(src.contents);
        bean.designers = src.designers == null ? null : new ArrayList<>(src.designers);
        bean.tags = src.tags == null ? null : new ArrayList<>(src.tags);
        // The nested beans are shared, not copied, so changing a field of one changes it for both
        // modules.
        bean.copywriting = src.copywriting;
        bean.bannerInfo = src.bannerInfo;
        bean.count = src.count;
        // The transient fields are copied as well, so a copy keeps the layout and ad the app set
        // on the source.
        bean.moduleLayout = src.moduleLayout;
        bean.adDataBean = src.adDataBean;
        return bean;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getDataType() {
        return dataType;
    }

    public int getLayout() {
        return layout;
    }

    public int getFirstScreen() {
        return firstScreen;
    }

    public int getPageid() {
        return pageid;
    }

    public int getPages() {
        return pages;
    }

    public List<ModuleDataBean> getChildmodules() {
        return childmodules;
    }

    public void setChildmodules(List<ModuleDataBean> childmodules) {
        this.childmodules = childmodules;
    }

    public List<ContentBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentBean> contents) {
        this.contents = contents;
    }

    public List<DesignerBean> getDesigners() {
        return designers;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public CopyWritingBean getCopywriting() {
        return copywriting;
    }

    public BannerBean getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerBean bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /** The tag ids joined with commas, e.g. "1,2,3"; empty without tags. */
    public String getTagIdString() {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (TagBean tag : tags) {
                // The builder's length tells whether an id is already written, so no comma leads
                // or trails. A single tag gives just its id.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tag.getId());
            }
        }
        return sb.toString();
    }

    public CountBean getCount() {
        return count;
    }

    public int getModuleLayout() {
        return moduleLayout;
    }

    public void setModuleLayout(int moduleLayout) {
        this.moduleLayout = moduleLayout;
    }

    public Object getAdDataBean() {
        return adDataBean;
    }

    public void setAdDataBean(Object adDataBean) {
        this.adDataBean = adDataBean;
    }
}
