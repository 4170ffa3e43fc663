package com.hd.wallpaper.backgrounds.mylike;

/**
 * One enum holds both the download states and the selection states of a picture item.
 */
public enum PicStatus {
    NOT_DOWNLOAD,//还未下载
    DOWNLOADED,//已下载
    DOWNLOADING,//下载中
    SELECTED,//选中
    NOT_SELECTED//取消选中
}
