/*
 * View contract for a tag results screen, extending ToastView. A presenter can push content with
 * its tags, a tag resource result, the loading state and an end-of-data signal.
 */
package app.wallpaper.tags;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;

import app.mvp.view.ToastView;

import java.util.List;

public interface TagResultView extends ToastView{

    void showContentAndTags(List<ContentInfoBean> beans, List<TagBean> tags);

    void showTagResource(TagResourceResult result);

    void setLoading(boolean refreshing);

    void noMoreData();
}
