/*
 * Plain data holder pairing a picture path with its download status and picture status.
 */
package app.mylike;

import com.hd.wallpaper.backgrounds.mylike.DownloadStatus;
import com.hd.wallpaper.backgrounds.mylike.PicStatus;

public class MyLikeItem {

    public String picPath;

    public DownloadStatus downloadStatus;

    public PicStatus picStatus;

}
