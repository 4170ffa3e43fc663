/*
 * The three download states of a liked wallpaper; MyLikeActivity maps each one to a PicStatus.
 */
package com.hd.wallpaper.backgrounds.mylike;

public enum DownloadStatus {
    DOWNLOADING,
    DOWNLOADED,
    NOT_DOWNLOADED,
}
