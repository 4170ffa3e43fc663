package app.wallpaper.main.feature.detail.like.remote;

import android.content.Context;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import app.net.request.ApiConfig;
import app.net.request.SignedHttpRequestBuilder;
import app.network.BaseNetworkApi;

import io.reactivex.Observable;

/**
 * The store requests of the detail screen: one wallpaper by its map id, and a page of a tag's
 * wallpapers.
 */
public class RemoteStore extends BaseNetworkApi {

    public RemoteStore(Context context) {
        super(context);
    }

    /**
     * Signed GET of /launcherzthemestore/rest/store/content/{mapId}; the reply carries the content
     * under "data".
     */
    public Observable<ContentInfoBean> getContentInfo(int mapId) {
        BaseHttpRequestBuilder builder = new SignedHttpRequestBuilder<>(context);
        builder.setUrl(ApiConfig.baseUrl);
        builder.setPath("/launcherzthemestore/rest/store/content/" + mapId);
        builder.setMethod(BaseHttpRequestBuilder.METHOD.GET);
        builder.setResponseClass(ContentResult.class);
        return ((Observable<ContentResult>) buildRequest(builder)).map(result -> result.data);
    }

    /** The same signed search request as TagResourceRequest: page pageId (1-based) of tag tagKey. */
    public Observable<TagResourceResult> getTagResources(int pageId, String tagKey) {
        BaseHttpRequestBuilder builder = new SignedHttpRequestBuilder<>(context);
        builder.setUrl(ApiConfig.baseUrl);
        builder.setPath("/launcherzthemestore/rest/store/module/search");
        builder.setMethod(BaseHttpRequestBuilder.METHOD.GET);
        builder.addUrlParams("pageId", pageId);
        builder.addUrlParams("tagid", tagKey);
        builder.addUrlParams("type", 4);
        builder.setResponseClass(TagResourceResult.class);
        return buildRequest(builder);
    }

    /** The reply of the content request. */
    public static class ContentResult {
        public ContentInfoBean data;
    }
}
