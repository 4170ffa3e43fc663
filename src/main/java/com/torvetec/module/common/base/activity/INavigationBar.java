/*
 * Contract a screen uses to pick its title bar style and to receive the NavigationBarHelper built
 * for that style; CommonActivity.setupViews calls both methods.
 */
package com.torvetec.module.common.base.activity;

import app.ui.navbar.NavigationBarHelper;

public interface INavigationBar {

    /**
     * Set NavigationBarHelper
     *
     * @param helper 标题栏的NavigationBarHelper实体
     */
    void setNavigationBar(NavigationBarHelper helper);

    /**
     * 返回自定义标题栏样式
     */
    NavigationBarStyle getNavigationBarStyle();

    /**
     * Navigation Bar Style
     */
    enum NavigationBarStyle {
        NONE, NORMAL, NORMAL_OVERLAY,
        @Deprecated
        SEARCH
    }

}
