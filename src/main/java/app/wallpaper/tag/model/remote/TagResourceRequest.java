/*
 * Builds a signed GET to the store search path for one page of resources matching a tag id, with a
 * fixed type of 4, and returns an observable of the parsed TagResourceResult.
 */
package app.wallpaper.tag.model.remote;

import android.content.Context;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import app.net.request.ApiConfig;
import app.net.request.SignedHttpRequestBuilder;
import app.network.BaseNetworkApi;

import io.reactivex.Observable;

public class TagResourceRequest extends BaseNetworkApi {

    public TagResourceRequest(Context context) {
        super(context);
    }

    public Observable<TagResourceResult> fetchTagResources(int pageId, String tagId) {
        BaseHttpRequestBuilder builder = new SignedHttpRequestBuilder<>(context);
        builder.setUrl(ApiConfig.baseUrl);
        builder.setPath("/launcherzthemestore/rest/store/module/search");
        builder.setMethod(BaseHttpRequestBuilder.METHOD.GET);
        // TagResourceModel passes its current page plus one, so a fresh model sends pageId 1.
        builder.addQueryParam("pageId", pageId);
        builder.addQueryParam("tagid", tagId);
        builder.addQueryParam("type", 4);
        builder.setResponseClass(TagResourceResult.class);
        return buildRequest(builder);
    }
}
