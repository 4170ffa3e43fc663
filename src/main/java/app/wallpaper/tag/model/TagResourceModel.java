/*
 * Tracks paging for one tag's resource list and turns "next page" into a network request. The
 * presenter calls loadNextPage for the observable, then updatePage with the page numbers the
 * server reports. No preferences or database are created; only the network request object is.
 */
package app.wallpaper.tag.model;

import android.content.Context;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.prefs.SharedPrefsWrapper;
import app.wallpaper.tag.model.remote.TagResourceRequest;

import io.reactivex.Observable;

public class TagResourceModel extends BaseComponent<SharedPrefsWrapper, DatabaseWrapper, TagResourceRequest> {
    public String tagId;
    public int totalPages;
    public int currentPage;

    public TagResourceModel(Context context, String tagId, int currentPage) {
        super(context);
        this.tagId = tagId;
        this.currentPage = currentPage;
    }

    @Override
    public SharedPrefsWrapper createPrefs() {
        return null;
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    @Override
    public TagResourceRequest createNetwork() {
        return new TagResourceRequest(context);
    }

    public Observable<TagResourceResult> loadNextPage() {
        // Returns null once the last page is loaded. Page 0 means nothing loaded yet, so it still
        // requests page 1 while totalPages is 0.
        if (currentPage != 0 && currentPage == totalPages) {
            return null;
        }
        return network.fetchTagResources(currentPage + 1, tagId);
    }

    public boolean updatePage(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;

        // True when the reported page is the last, for example page 3 of 3.
        return currentPage == totalPages;
    }
}
